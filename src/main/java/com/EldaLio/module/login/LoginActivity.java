/*
 * Shows a LoginFirstFragment in the content frame on every create, and blocks the back key while
 * the visible fragment tagged "login" is of that type. Other back presses go to the BackFragment
 * registered through setFragment, or to the default handling when none is registered. Each resume
 * is forwarded to PointManager.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;

import com.EldaLio.module.BackFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.account.LoginFirstFragment;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.util.ActivityStack;
import com.EldaLio.util.ResourceIds;

/**
 * Display the LoginFirstFragment.
 */
public class LoginActivity extends BaseActivity implements BackListener {
    private BackFragment backBaseFragment;
    /**
     * Set only while null, so a second instance does not replace the first. That first instance's
     * onDestroy clears it.
     */
    public static Activity mLoginActivity = null;

    @Override
    public int getContentViewId() {
        return ResourceIds.getResourceId(this, "l_activity_login_base", "layout");
    }

    /**
     * Returns null both when no fragment has the "login" tag and when that fragment exists but is
     * hidden.
     */
    public Fragment getVisibleFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("login");
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        if (mLoginActivity == null) {
            mLoginActivity = this;
        }
        LoginFirstFragment loginFragment = new LoginFirstFragment();
        addFragmentToActivity(getFragmentManager(), loginFragment, ResourceIds.getResourceId(this, "contentFrame", "id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        if (mLoginActivity == this) {
            mLoginActivity = null;
        }
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true without finishing swallows back on the first login page. A null
            // result from getVisibleFragment fails instanceof and falls through.
            if (this.getVisibleFragment() instanceof LoginFirstFragment)
                return true;

            // Hands the back press to the registered fragment's popStack and reports the key as
            // handled.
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
