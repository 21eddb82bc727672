/*
 * Defines user info loading. The view adds nothing to BaseView, and the presenter's only call is
 * loadUserInfo.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

/**
 * 用户信息: UserInfoPresenter.
 */
public class UserInfoContract {
    public interface View extends BaseView<Presenter> {
    }

    public interface Presenter extends Stepper {

        void loadUserInfo(Context context);
    }
}
