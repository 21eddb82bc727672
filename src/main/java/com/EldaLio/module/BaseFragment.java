/*
 * Gives each fragment a tag from its runtime class and an RxJava subscription holder that is
 * rebuilt in onAttach and cleared in onPause. Two helpers put another fragment on screen in one
 * transaction, either adding it to the "contentFrame" container or replacing the account host's
 * content with animations, optionally on the back stack.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EldaLio.module.login.account.AccountRegisterFragment;
import com.EldaLio.module.login.account.LoginFirstFragment;
import com.EldaLio.module.login.account.PhoneCodeFragment;
import com.EldaLio.module.login.account.PwdLoginFragment;
import com.EldaLio.module.pay.view.BankCardListFragment;
import com.EldaLio.module.pay.view.WebPayFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagDetailFragment;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;

import rx.subscriptions.CompositeSubscription;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * This uses the runtime class, so each subclass gets its own fully qualified name rather than
     * BaseFragment's.
     */
    public String FRAGMENT_TAG = getClass().getName();

    /**
     * 订阅管理  必须要在onAttach()方法中new
     */
    protected CompositeSubscription mSubscription = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fresh holder is made on every attach and replaces any earlier one, so subscriptions
        // must not be added before onAttach.
        mSubscription = new CompositeSubscription();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() unsubscribes everything added so far but leaves the holder usable, so work
        // subscribed while resumed stops at each pause.
        mSubscription.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 添加fragment到activity
     */
    protected void addFragmentToActivity(Fragment fragment, boolean addToBackStack) {
        CommonUtils.requireNonNull(fragment);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The container is resolved by name, so the host layout needs a view with the id
        // contentFrame.
        int id = ResourceIds.getResourceId(getActivity(), "contentFrame", "id");

        if (fragment instanceof PhoneCodeFragment)
            transaction.add(id, fragment, "kPhoneCodeLogin");
        else if (fragment instanceof AccountRegisterFragment)
            transaction.add(id, fragment, "kAccountRegister");
        else if (fragment instanceof LoginFirstFragment)
            transaction.add(id, fragment, "kLoginFirst");
        else if (fragment instanceof PwdLoginFragment)
            transaction.add(id, fragment, "kPhonePwdLogin");
        else transaction.add(id, fragment);

        // With this, the back key reverses the add; without it, the fragment stays until code
        // removes it.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 替换fragment到账号activity
     */
    public void replaceFragmentToAccountActivity(Fragment fragment, boolean addToBackStack) {
        CommonUtils.requireNonNull(fragment);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The arguments are enter, exit, popEnter and popExit. They must be set before replace,
        // because they apply only to operations added after this call.
        transaction.setCustomAnimations(ResourceIds.getAnimatorId(getActivity(),
                "l_account_fragment_enter"), ResourceIds.getAnimatorId(getActivity(),
                "l_fragment_pop_exit"), ResourceIds.getAnimatorId(getActivity(),
                "l_fragment_pop_enter"), ResourceIds.getAnimatorId(
                getActivity(), "l_account_fragment_exit"));
        int id = ResourceIds.getResourceId(getActivity(), "l_account_base_fragment_host", "id");
        if (fragment instanceof WebPayFragment)
            transaction.replace(id, fragment, "payWeb");
        else if (fragment instanceof BankCardListFragment)
            transaction.replace(id, fragment, "unionInfo");
        else if (fragment instanceof GiftBagDetailFragment)
            transaction.replace(id, fragment, "giftBagDetail");
        else transaction.replace(id, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 非空判断，为空时提示
     */
    public boolean stringIsEmpty(String content, String symbol) {
        // TextUtils.isEmpty is true for null or "" but false for whitespace, so "  " passes. On
        // true, symbol is shown as the toast message and true is returned so the caller can return
        // early.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast(getActivity(), symbol);
            return true;
        }
        return false;
    }


}
