/*
 * Lets the user enter a phone number and ask for an SMS code. A non-empty number goes to the
 * send-code presenter. When the presenter calls showCodeSent, the fragment adds PhoneCodeFragment
 * carrying that number. The presenter is created in the constructor and handed back through
 * setPresenter, subscribed in onResume and unsubscribed in onDestroy. The phone field can be
 * prefilled from the MOBILE_NUM_KEY argument or from a saved record picked in the dropdown. Tip
 * links open BaseAccountActivity, and a separate link swaps in PwdLoginFragment.
 */
package com.EldaLio.module.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.module.BackFragment;
import com.EldaLio.module.login.contract.SendCodeContract;
import com.EldaLio.module.login.presenter.SendCodePresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.LinkTextHelper;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.wight.PhonePopupEditText;

public class PhoneLoginFragment extends BackFragment implements View.OnClickListener, SendCodeContract.SendCodeView, PhonePopupEditText.OnPhoneRecordClickListener {

    /**
     * Argument key read in onStart; a caller that stores a non-empty phone number under it gets
     * the input prefilled.
     */
    public static final String MOBILE_NUM_KEY = "use_mobile_num";
    private FrameLayout backLayout;
    private View userImgView;
    private TextView fetchCodeButton;
    private PhonePopupEditText phoneInput;
    private LinearLayout usePwdLayout;
    private SendCodeContract.SendCodePresenter presenter;

    /**
     * Captured when the fetch-code button is clicked and read later by showCodeSent to build
     * PhoneCodeFragment's arguments, so it holds the number from the most recent click, not the
     * field's current text.
     */
    private String phoneNum;
    private View rootView;
    private TextView protocolTip;

    public PhoneLoginFragment() {
        // 创建 presenter，由其回调 setPresenter 绑定到本界面。
        new SendCodePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_login_phone_k", "layout"), container, false);
        backLayout = (FrameLayout) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_phone_login_back"));
        userImgView = rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_phone_login_type_userImg"));
        fetchCodeButton = (TextView) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_phone_login_fetch_code"));
        usePwdLayout = (LinearLayout) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_phone_login_use_pwd"));
        phoneInput = (PhonePopupEditText) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_phone_login_phone_num"));
        phoneInput.setHint("请输入手机号");
        // The saved-record dropdown is anchored to the user image view.
        phoneInput.setAnchorView(userImgView);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setOnPhoneRecordClickListener(this);
        backLayout.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        usePwdLayout.setOnClickListener(this);
        protocolTip = (TextView) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_phone_login_tip"));
        // Makes two clickable spans in the tip text; each starts BaseAccountActivity with
        // showingType 6 and no transition animation, differing only in protocol_Type, which is 2
        // for the first link and 1 for the second.
        LinkTextHelper.getInstance().setTwoClickableSpans(protocolTip, "服务协议", new LinkTextHelper.OnLinkClickListener() {
            @Override
            public void onLinkClick(View v) {
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                intent.putExtra("showingType", 6);
                intent.putExtra("protocol_Type", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        }, "隐私声明", new LinkTextHelper.OnLinkClickListener() {
            @Override
            public void onLinkClick(View v) {
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                intent.putExtra("showingType", 6);
                intent.putExtra("protocol_Type", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });

        return rootView;
    }

    public void attachPresenter(SendCodeContract.SendCodePresenter presenter) {
        this.presenter = presenter;

    }

    /**
     * The only place presenter is assigned; onClick, onResume and onDestroy dereference it, so
     * they depend on the presenter created in the constructor having called back here first.
     */
    @Override
    public void setPresenter(SendCodeContract.SendCodePresenter presenter) {
        attachPresenter(presenter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResourceIds on every click, so the names compared here
        // must match the ones used to find the views in onCreateView.
        int viewId = v.getId();
        if (viewId == ResourceIds.getResourceId(getActivity(), "k_phone_login_back", "id")) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (viewId == ResourceIds.getResourceId(getActivity(), "k_frg_phone_login_fetch_code", "id")) {
            phoneNum = phoneInput.getText();
            // An empty field only shows a toast; no request is sent, and phoneNum is left holding
            // the empty value.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastHelper.showToast(getActivity(), "请输入手机号");
            } else {
                presenter.sendCode(getActivity(), phoneNum);
            }
        } else if (viewId == ResourceIds.getResourceId(getActivity(), "k_frg_phone_login_use_pwd")) {
            // 跳转到密码登录界面。
            PwdLoginFragment pwdLoginFragment = new PwdLoginFragment();
            addFragmentToActivity(pwdLoginFragment, true);
        }
    }

    /**
     * Presenter callback after the code is sent: shows the presenter's message, then adds
     * PhoneCodeFragment with phoneNum stored under "KPhoneNum".
     */
    @Override
    public void showCodeSent(String message) {
        ToastHelper.showToast(getActivity(), message);
        PhoneCodeFragment phoneCodeFragment = new PhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KPhoneNum", phoneNum);
        phoneCodeFragment.setArguments(bundle);
        addFragmentToActivity(phoneCodeFragment, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    /**
     * Only the phone is copied; the record's password is ignored because this screen logs in by
     * code.
     */
    @Override
    public void onPhoneRecordClick(String phone, String password) {
        phoneInput.setText(phone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
        phoneInput.updateDropDownVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a non-empty argument replaces whatever is in the field each time
        // the fragment starts again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 传递给短信登录的手机号。
            String myPhoneNum = bundle.getString(MOBILE_NUM_KEY);
            if (!TextUtils.isEmpty(myPhoneNum)) {
                phoneInput.setText(myPhoneNum);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
