/*
 * A menu page with two ways to change the password: by old password or by phone. Each entry pushes
 * its page through replaceFragmentToAccountActivity, passing true as the second argument. The
 * phone entry is visible only when AppConfig.mobileFlag is true, which BindPhoneFragment sets
 * after a successful bind. The menu sets the header title and shows the back button.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackFragment;
import com.EldaLio.util.ResourceIds;

/**
 * 菜单，跳转至其它界面的
 */
public class ChangePasswordMenuFragment extends BackFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name when clicked and compared with the tapped view.
        int id = v.getId();
        if (id == ResourceIds.getResourceId(getActivity(), "l_frg_base_change_pwd_password", "id")) {
            replaceFragmentToAccountActivity(new ChangePasswordFragment(), true);
        } else if (id == ResourceIds.getResourceId(getActivity(), "l_frg_base_change_pwd_phone", "id")) {
            replaceFragmentToAccountActivity(new PhoneChangePasswordFragment(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_base_change_pwd"), container, false);
        FrameLayout passwordItem = (FrameLayout) view.findViewById(ResourceIds.getIdRes(getActivity(), "l_frg_base_change_pwd_password"));
        FrameLayout phoneItem = (FrameLayout) view.findViewById(ResourceIds.getIdRes(getActivity(), "l_frg_base_change_pwd_phone"));
        passwordItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        // The flag is read only when the view is built, so binding a phone later does not show the
        // entry until the view is rebuilt. INVISIBLE keeps the entry's space in the layout.
        if (AppConfig.mobileFlag) {
            phoneItem.setVisibility(View.VISIBLE);
        } else {
            phoneItem.setVisibility(View.INVISIBLE);
        }
        ((BaseAccountActivity) getActivity()).setTitle("修改密码");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        return view;
    }
}
