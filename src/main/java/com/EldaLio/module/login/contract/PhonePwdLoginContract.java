/*
 * Contract for logging in with a phone number and password. The presenter's login takes both
 * values. The view gets either the LoginDao on success or a message to show as a toast.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class PhonePwdLoginContract {
    public interface PhonePwdLoginView extends BaseView<PhonePwdLoginPresenter> {
        /**
         * 登录成功
         *
         * @param user
         */
        void onLoginSuccess(LoginDao user);

        /**
         * 显示消息
         *
         * @param message
         */
        void showToast(String message);
    }

    public interface PhonePwdLoginPresenter extends Stepper {
        /**
         * 手机号密码登录
         *
         * @param context
         * @param phone   手机号
         * @param password 密码
         */
        void login(Context context, String phone, String password);
    }
}
