/*
 * Defines changing a password from the old one. changePassword takes the old and the new password.
 * The presenter does not extend Stepper and instead declares its own onStart and onDestroy.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;

/**
 * 旧密码改密: ChangePasswordFragment and AccountPasswordPresenter.
 */
public class ChangePasswordContract {
    public interface ChangePasswordView extends BaseView<ChangePasswordPresenter> {

        void onPasswordChanged(String message);

        void showError(String error);
    }

    public interface ChangePasswordPresenter {

        void onStart();

        void changePassword(Context context, String oldPassword, String newPassword);

        void onDestroy();
    }
}
