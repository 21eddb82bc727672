/*
 * Base for full-screen, untitled activities. onCreate inflates the layout a subclass names in
 * getContentViewId and creates the subscription holder that onDestroy clears. Resume and pause are
 * reported to TeaAgent only when AppConfig.jrttInitialized is set. The add and replace helpers
 * each wrap one fragment transaction, giving known fragment types fixed tags that
 * findFragmentByTag can look up.
 */
package com.EldaLio.module;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.pay.view.BankCardListFragment;
import com.EldaLio.module.pay.view.PayTypeFragment;
import com.EldaLio.module.login.account.AccountPwdLoginFragment;
import com.EldaLio.module.login.account.AccountSwitchFragment;
import com.EldaLio.module.login.account.LoginFirstFragment;
import com.EldaLio.module.login.account.PhoneLoginFragment;
import com.EldaLio.module.login.account.ProtocolFragment;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.ChangeAccountFragment;
import com.EldaLio.module.user.fragment.account.FindBackAccountFragment;
import com.EldaLio.module.user.fragment.account.UserCenterFragment;
import com.EldaLio.module.user.fragment.service.CustomerServiceFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagFragment;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.ss.android.common.applog.TeaAgent;

import rx.subscriptions.CompositeSubscription;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * 订阅管理
     */
    protected CompositeSubscription mSubscription = null;

    /**
     * 获取布局文件
     */
    public abstract int getContentViewId();

    //  是否可后退 默认可以后退
    private boolean canback = true;

    /**
     * 初始化数据
     */
    private void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature is rejected by Android once content has been set, so the window
        // setup must stay ahead of setContentView.
        super.onCreate(savedInstanceState);
        /**请求无头*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(getContentViewId());

        initData();
        // This is created after setContentView and initData; onDestroy relies on it being
        // non-null.
        mSubscription = new CompositeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause checks the same flag, so TeaAgent's resume and pause calls are made under the
        // same condition.
        if (AppConfig.jrttInitialized) {
            TeaAgent.onResume(this);
            Logger.info("今日头条  --> onResume  => " +
                    getLocalClassName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("onPause");
        // Passing 0 for both animations removes the transition for the activity change in
        // progress.
        this.overridePendingTransition(0, 0);
        if (AppConfig.jrttInitialized) {
            TeaAgent.onPause(this);
            Logger.info("今日头条  --> onPause  => " +
                    getLocalClassName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes everything added to mSubscription during the activity's life.
        mSubscription.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("onSaveInstanceState");
    }

    /**
     * 替换frament到框架
     */
    public void replaceFragmentToActivity(FragmentManager fragmentManager,
                                          Fragment fragment, int frameId) {
        CommonUtils.requireNonNull(fragmentManager);
        CommonUtils.requireNonNull(fragment);
        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();
        // replace removes the fragments already in frameId before adding this one. With no back
        // stack entry, the back key does not bring them back.
        transaction.replace(frameId, fragment);
        // commit only schedules the transaction on the main thread, and it throws
        // IllegalStateException if called after the activity has saved its state.
        transaction.commit();
    }

    /**
     * 添加frament到activityFragment
     */
    public void addFragmentToAccountActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        CommonUtils.requireNonNull(fragmentManager);
        CommonUtils.requireNonNull(fragment);
        // A frameId of 0 or less falls back to the account container, looked up by resource name.
        if (frameId <= 0)
            frameId = ResourceIds.getIdRes(this, "l_account_base_fragment_host");
        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();
        // The checks run top to bottom and the first match sets the tag; for example, a
        // PayTypeFragment is added as "payView". Unlisted types get no tag.
        if (fragment instanceof UserCenterFragment)
            transaction.add(frameId, fragment, "userCenter");
        else if (fragment instanceof PayTypeFragment)
            transaction.add(frameId, fragment, "payView");
        else if (fragment instanceof CustomerServiceFragment)
            transaction.add(frameId, fragment, "customService");
        else if (fragment instanceof FindBackAccountFragment)
            transaction.add(frameId, fragment, "findBack");
        else if (fragment instanceof BindPhoneFragment)
            transaction.add(frameId, fragment, "bindPhone");
        else if (fragment instanceof ProtocolFragment)
            transaction.add(frameId, fragment, "protocol");
        else if (fragment instanceof GiftBagFragment)
            transaction.add(frameId, fragment, "giftBag");
        else if (fragment instanceof ChangeAccountFragment)
            transaction.add(frameId, fragment, "bindAccount");
        else transaction.add(frameId, fragment);
        transaction.commit();
    }

    /**
     * 添加frament
     */
    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        CommonUtils.requireNonNull(fragmentManager);
        CommonUtils.requireNonNull(fragment);
        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();
        // "unionInfo" is also the tag BaseFragment uses when it replaces a BankCardListFragment
        // into the account host.
        if (fragment instanceof LoginFirstFragment)
            transaction.add(frameId, fragment, "login");
        else if (fragment instanceof BankCardListFragment)
            transaction.add(frameId, fragment, "unionInfo");
        else if (fragment instanceof AccountSwitchFragment)
            transaction.add(frameId, fragment, "loginAccountSwitch");
        else if (fragment instanceof PhoneLoginFragment)
            transaction.add(frameId, fragment, "kPhoneLogin");
        else if (fragment instanceof AccountPwdLoginFragment)
            transaction.add(frameId, fragment, "kAccountPwdLogin");
        else transaction.add(frameId, fragment);
        transaction.commit();
    }

}
