/*
 * Contract for logging in by SMS code. The presenter sends a code to a mobile number and later
 * logs in with that number and the code. The view gets an error message, a confirmation that the
 * code was sent, or the logged-in LoginDao. sendCode comes first, since login needs the code it
 * delivers.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class PhoneCodeLoginContract {
    public interface PhoneCodeLoginView extends BaseView<PhoneCodeLoginPresenter> {
        /**
         * 显示错误信息
         *
         * @param message
         */
        void showError(String message);

        /**
         * 验证码发送成功
         *
         * @param msg
         */
        void showCodeSent(String msg);

        /**
         * 登录成功
         *
         * @param user
         */
        void onLoginSuccess(LoginDao user);
    }

    public interface PhoneCodeLoginPresenter extends Stepper {
        void sendCode(Context context, String mobile);

        /**
         * 验证码登录
         *
         * @param context
         * @param phone   手机号
         * @param code    验证码
         */
        void login(Context context, String phone, String code);
    }
}
