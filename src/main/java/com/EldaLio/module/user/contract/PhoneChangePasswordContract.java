/*
 * Defines changing a password by phone. sendVerifyCode takes only the phone number, while
 * changePassword takes the new password first, then the phone and the code. The view has separate
 * callbacks for the countdown, success and errors.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;

/**
 * 手机改密: PhoneChangePasswordFragment and MobilePasswordPresenter.
 */
public class PhoneChangePasswordContract {
    public interface PhoneChangePasswordView extends BaseView<PhoneChangePasswordPresenter> {

        void startCountdown(String message);

        void onPasswordChanged(String message);

        void showError(String error);
    }

    /**
     * Like ChangePasswordPresenter, it declares onStart and onDestroy itself instead of extending
     * Stepper.
     */
    public interface PhoneChangePasswordPresenter {

        void onStart();

        void sendVerifyCode(Context context, String phoneNumber);

        /**
         * @param password 新密码
         * @param phone    手机号
         * @param code     验证码
         */
        void changePassword(Context context, String password, String phone, String code);

        void onDestroy();
    }
}
