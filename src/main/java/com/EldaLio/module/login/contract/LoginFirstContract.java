/*
 * Contract for the first login page: the presenter offers fast, account and phone-code login, and
 * the view hears the outcome through one of four callbacks. In LoginFirstPresenterImpl, account
 * and phone logins always end in onLoginSuccess or onLoginFailed. Fast login also picks
 * onPhoneBound or onAccountBound from the reply's login status.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class LoginFirstContract {
    public interface LoginFirstPresenter extends Stepper {
        /**
         * 快速登录
         *
         * @param context
         */
        void fastLogin(Context context);

        /**
         * 账号密码登录
         *
         * @param context
         * @param userName
         * @param password
         */
        void accountLogin(Context context, String userName, String password);

        /**
         * 手机验证码登录
         *
         * @param context
         * @param phone
         * @param verifyCode
         */
        void phoneLogin(Context context, String phone, String verifyCode);
    }

    public interface LoginFirstView extends BaseView<LoginFirstPresenter> {
        /**
         * 登录结果
         * @param user
         */
        void onLoginSuccess(LoginDao user);

        void onLoginFailed(String message);

        /**
         * 手机号已绑定
         * @param user
         */
        void onPhoneBound(LoginDao user);

        /**
         * 账号已绑定
         */
        void onAccountBound(LoginDao user);
    }
}
