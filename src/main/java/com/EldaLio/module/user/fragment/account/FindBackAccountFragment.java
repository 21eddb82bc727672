/*
 * Shows a menu of three recovery options: recover the account, retrieve the password, or open
 * online customer service. Each option is a FrameLayout that uses this fragment as its click
 * listener. onClick compares the clicked id with ids resolved by name and replaces the current
 * fragment in the account activity with the chosen screen. For this screen the back button is
 * hidden and the account name is shown.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.module.BackFragment;
import com.EldaLio.module.login.account.ForgetAccountFragment;
import com.EldaLio.module.login.account.RetrievePasswordFragment;
import com.EldaLio.module.user.fragment.service.CustomerServiceFragment;
import com.EldaLio.util.ResourceIds;

/**
 * 找回帐号界面
 */
public class FindBackAccountFragment extends BackFragment implements View.OnClickListener {
    private FrameLayout accountLayout;
    private FrameLayout passwordLayout;
    private FrameLayout serviceLayout;

    @Override
    public void onClick(View v) {
        // The ids are resolved from the same names used in onCreateView, so a name must be changed
        // in both places.
        int id = v.getId();
        if (id == ResourceIds.getResourceId(getActivity(),
                "l_frg_find_back_account_layout", "id")) {
//            "找回账号"
            replaceFragmentToAccountActivity(new ForgetAccountFragment(), true);
        } else if (id == ResourceIds.getResourceId(getActivity(),
                "l_frg_find_back_password_layout", "id")) {
//            "找回密码"
            replaceFragmentToAccountActivity(new RetrievePasswordFragment(), true);
        } else if (id == ResourceIds.getResourceId(getActivity(),
                "l_frg_find_back_service_layout", "id")) {
//            在线客服
            CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
            // The customer-service screen is the only one given arguments here: "canBack" is set
            // to true.
            Bundle args = new Bundle();
            args.putBoolean("canBack", true);
            customerServiceFragment.setArguments(args);
            replaceFragmentToAccountActivity(customerServiceFragment, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View root = LayoutInflater.from(getActivity())
                .inflate(ResourceIds.getLayoutId(getActivity(), "l_frg_find_back"),
                        container, false);

        // All three rows are looked up by name and must exist in the layout, or the
        // setOnClickListener calls below fail.
        accountLayout = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(),
                "l_frg_find_back_account_layout"));
        passwordLayout = (FrameLayout) root.findViewById(ResourceIds.getIdRes
                (getActivity(), "l_frg_find_back_password_layout"));
        serviceLayout = (FrameLayout) root.findViewById(ResourceIds.getIdRes(getActivity(),
                "l_frg_find_back_service_layout"));
        accountLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setTitle("找回账号／密码");
        ((BaseAccountActivity) getActivity()).setBackVisible(false);
        ((BaseAccountActivity) getActivity()).hideAccountName(false);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
