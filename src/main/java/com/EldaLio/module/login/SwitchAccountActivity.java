/*
 * Hosts the account switch page: a SHOW_PAGE value of 1 adds an AccountSwitchFragment, while any
 * other value or missing extras leave the content frame empty. The back key is consumed with no
 * further action when canGoBack is true. Otherwise it goes to the BackFragment registered through
 * setFragment, and failing that to the default handling. The latest created instance stays in
 * mSwitchActivity until its own onDestroy runs.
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
import com.EldaLio.module.login.account.AccountSwitchFragment;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.util.ActivityStack;
import com.EldaLio.util.ResourceIds;

/**
 * Display the AccountSwitchFragment.
 */
public class SwitchAccountActivity extends BaseActivity implements BackListener {
    private BackFragment backBaseFragment;
    public static final String SHOW_PAGE = "showPage";
    /**
     * Each new instance replaces this in onCreate. In onDestroy, only the instance it still points
     * to clears it.
     */
    public static Activity mSwitchActivity = null;


    @Override
    public int getContentViewId() {
        return ResourceIds.getResourceId(this, "l_activity_login_base", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);

        mSwitchActivity = this;
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            int showPage = mBundle.getInt(SHOW_PAGE, 0);
            switch (showPage) {
                case 1://默认展示账号切换管理
                    AccountSwitchFragment accountSwitchFragment = new AccountSwitchFragment();
                    addFragmentToActivity(getFragmentManager(), accountSwitchFragment, ResourceIds.getResourceId(this, "contentFrame", "id"));
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        if (mSwitchActivity == this){
            mSwitchActivity = null;
        }
    }

    /**
     * An empty tag, or a fragment that is absent or hidden, gives false.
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
     * kLoginFirst is checked first and wins when both tags are visible. Only a visible
     * loginAccountSwitch fragment, with kLoginFirst not visible, gives true.
     */
    public boolean canGoBack() {
        if (whenFragmentIsShowing("kLoginFirst")) {
            return false;
        } else if (whenFragmentIsShowing("loginAccountSwitch")) {
            return true;
        }
        return false;
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A true result returns before popStack, so the key is handled with neither a finish
            // nor a pop.
            if (this.canGoBack()) return true;
            if (this.backBaseFragment != null){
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
