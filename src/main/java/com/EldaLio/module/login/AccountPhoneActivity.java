/*
 * Hosts one login page chosen by the SHOW_PAGE extra: 2 adds a phone login fragment and 3 adds an
 * account and password fragment, and either one receives a non-empty PASS_TEXT as an argument. On
 * the back key, getCanGoBack decides from the visible fragment tags whether to finish the
 * activity. Otherwise the BackFragment registered through setFragment pops its stack.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.EldaLio.module.BackFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.account.AccountPwdLoginFragment;
import com.EldaLio.module.login.account.PhoneLoginFragment;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.util.ActivityStack;
import com.EldaLio.util.ResourceIds;

public class AccountPhoneActivity extends BaseActivity implements BackListener {
    /**
     * A fragment sets this through setFragment. While it is null, a back press that getCanGoBack
     * refuses falls through to the default handling.
     */
    private BackFragment backBaseFragment;
    /**
     * Points to the latest created instance, since onCreate assigns it every time. That instance's
     * onDestroy sets it back to null.
     */
    public static Activity mAccountPhoneActivity = null;

    /**
     * Same key string as SwitchAccountActivity.SHOW_PAGE.
     */
    public static final String SHOW_PAGE = "showPage";
    /**
     * Extra key whose text reaches the fragment as use_mobile_num on page 2 or as use_account_name
     * on page 3.
     */
    public static final String PASS_TEXT = "pass_text";


    @Override
    public int getContentViewId() {
        return ResourceIds.getResourceId(this, "l_activity_login_base", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        mAccountPhoneActivity = this;
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // A missing SHOW_PAGE reads as 0, which matches no case, so the layout stays without a
            // fragment. The same happens when the intent has no extras at all.
            int showPage = mBundle.getInt(SHOW_PAGE, 0);
            String mText = mBundle.getString(PASS_TEXT);
            int contentId = ResourceIds.getResourceId(this, "contentFrame", "id");
            switch (showPage) {
                case 2: //手机登录
                    PhoneLoginFragment phoneFragment = new PhoneLoginFragment();
                    // An empty or null PASS_TEXT leaves the fragment without arguments.
                    if (!TextUtils.isEmpty(mText)) {
                        Bundle mdbundle = new Bundle();
                        mdbundle.putString("use_mobile_num", mText);
                        phoneFragment.setArguments(mdbundle);
                    }
                    addFragmentToActivity(getFragmentManager(), phoneFragment, contentId);
                    break;
                case 3:
                    AccountPwdLoginFragment accountPwdFragment = new AccountPwdLoginFragment();
                    if (!TextUtils.isEmpty(mText)) {
                        Bundle mdbundle = new Bundle();
                        mdbundle.putString("use_account_name", mText);
                        accountPwdFragment.setArguments(mdbundle);
                    }
                    addFragmentToActivity(getFragmentManager(), accountPwdFragment, contentId);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        if (mAccountPhoneActivity == this){
            mAccountPhoneActivity = null;
        }
    }

    /**
     * True only for a non-empty tag whose fragment exists and is visible; a fragment that is added
     * but hidden counts as not showing.
     */
    private boolean whenFragmentIsShowing(String tag) {
        boolean isShowing = false;
        if (!TextUtils.isEmpty(tag)) {
            Fragment fragment = getFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) isShowing = true;
        }
        return isShowing;
    }

    /**
     * The first visible tag in this order decides, so a visible kPhonePwdLogin gives false even if
     * kPhoneLogin is also visible. When none of the five tags is visible, the result is false.
     */
    public boolean getCanGoBack() {
        if (whenFragmentIsShowing("kPhonePwdLogin")) {
            return false;
        } else if (whenFragmentIsShowing("kAccountRegister")) {
            return false;
        } else if (whenFragmentIsShowing("kPhoneCodeLogin")) {
            return false;
        } else if (whenFragmentIsShowing("kPhoneLogin")) {
            return true;
        } else if (whenFragmentIsShowing("kAccountPwdLogin")) {
            return true;
        }
        return false;
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // True closes the whole activity. False hands the press to the registered fragment's
            // popStack, and the key counts as handled either way.
            if (getCanGoBack()) {
                finish();
                return true;
            }

            if (this.backBaseFragment != null) {
                this.backBaseFragment.popStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PointManager.getInstance().onResume();
    }

    @Override
    public void setFragment(BackFragment backFragment) {
        this.backBaseFragment = backFragment;
    }
}
