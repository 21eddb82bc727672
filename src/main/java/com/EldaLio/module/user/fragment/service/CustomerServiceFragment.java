/*
 * Shows a customer-service screen with three tappable rows (QQ chat, QQ group and phone), each of
 * which opens a confirmation dialog and, on confirm, fires an Intent built from AppConfig values.
 * onCreateView inflates the layout by resource name, wires all three rows to this fragment's
 * onClick, and reads a "canBack" argument to set the host activity's title and back button.
 * onStart then hides any row whose config value is empty, so it depends on onCreateView having
 * already assigned the row fields.
 */
package com.EldaLio.module.user.fragment.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;

public class CustomerServiceFragment extends BackFragment implements View.OnClickListener{

    private FrameLayout qqLayout ;
    private FrameLayout qqGroupLayout ;
    private FrameLayout phoneLayout ;

    /**
     * Defaults to false, so the back button stays hidden when no arguments or no "canBack" key are
     * supplied.
     */
    private boolean canBack = false ;

    @Override
    public void onClick(View view) {
        // Row ids are looked up by name on every click. Each branch compares against one row's id,
        // and a click on any other view does nothing.
        if (view.getId() == ResourceIds.getResourceId(getActivity(), "l_frg_custom_service_qq_layout", "id")){
            //跳转到QQ
            DialogUtils.showConfirmDialog(getActivity(), "联系QQ客服",new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // startActivity can throw, for example when nothing handles AppConfig.qqUrl.
                    // The catch turns that into a toast asking to install QQ instead of letting
                    // the fragment crash.
                    try{
                        String URL = AppConfig.qqUrl;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                        startActivity(intent);
                    }catch (Exception e){
                        ToastHelper.showToast(getActivity() , "请安装手机QQ");
                        Logger.log("手机没有安装QQ");
                    }
                }
            });
        }else if(view.getId() == ResourceIds.getResourceId(getActivity(), "l_frg_custom_service_phone_layout", "id")){
            //跳转到电话
            DialogUtils.showConfirmDialog(getActivity(), "拨打客服电话",new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    String servicePhone = AppConfig.servicePhone;
                    try {
                        // The CALL action dials directly rather than opening the dialer. If the
                        // system refuses it or nothing handles it, the exception is caught and a
                        // failure toast is shown.
                        Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + servicePhone));
                        startActivity(phoneIntent);
                    } catch (Exception e){
                        Logger.log("拨打客服电话失败");
                        ToastHelper.showToast(getActivity() , "拨打客服电话失败");
                    }
                }
            });

        }else if(view.getId() == ResourceIds.getResourceId(getActivity(), "l_frg_custom_service_qqGroup_layout", "id")){
            //跳转到QQ群
            DialogUtils.showConfirmDialog(getActivity(), "加入QQ群",new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    String qqGroupUin = AppConfig.qqGroupUin;
                    try{
                        // The group uin is appended unescaped into a QQ card URL. If no installed
                        // app handles that scheme, startActivity throws and the catch shows the
                        // install-QQ toast.
                        String qqGroupUrl = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqGroupUin + "&card_type=group&source=qrcode";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqGroupUrl)));
                    }catch (Exception e){
                        ToastHelper.showToast(getActivity() , "请安装手机QQ");
                        Logger.log("手机没有安装QQ");
                    }
                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_custom_service"), container, false);
        // Ids here come from the two-argument getResourceId, while onClick uses the three-argument
        // form with "id". Both must resolve to the same id, or clicks will not match any branch.
        qqLayout = (FrameLayout) v.findViewById(ResourceIds.getResourceId(getActivity(), "l_frg_custom_service_qq_layout"));
        qqLayout.setOnClickListener(this);
        qqGroupLayout = (FrameLayout) v.findViewById(ResourceIds.getResourceId(getActivity(), "l_frg_custom_service_qqGroup_layout"));
        qqGroupLayout.setOnClickListener(this);
        phoneLayout = (FrameLayout) v.findViewById(ResourceIds.getResourceId(getActivity(), "l_frg_custom_service_phone_layout"));
        phoneLayout.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle!= null){
            canBack = bundle.getBoolean("canBack");
        }
        ((BaseAccountActivity) getActivity()).setTitle("客服");
        // For example, arguments with canBack=true show the back button, while null arguments
        // leave canBack false and hide it.
        if (canBack){
            ((BaseAccountActivity) getActivity()).setBackVisible(true);
        }else {
            ((BaseAccountActivity) getActivity()).setBackVisible(false);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so a row reappears once its AppConfig value is filled in.
        // INVISIBLE keeps the row's space in the layout instead of collapsing it.
        if (TextUtils.isEmpty(AppConfig.servicePhone)){
            phoneLayout.setVisibility(View.INVISIBLE);
        }else {
            phoneLayout.setVisibility(View.VISIBLE);
        }
        // The QQ row is shown only when qqNumber is non-empty.
        if (TextUtils.isEmpty(AppConfig.qqNumber)){
            qqLayout.setVisibility(View.INVISIBLE);
        }else {
            qqLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(AppConfig.qqGroupUin)){
            qqGroupLayout.setVisibility(View.INVISIBLE);
        }else {
            qqGroupLayout.setVisibility(View.VISIBLE);
        }
    }
}
