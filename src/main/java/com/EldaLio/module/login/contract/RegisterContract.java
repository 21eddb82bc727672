package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class RegisterContract {
    public interface RegisterView extends BaseView<RegisterPresenter> {

        /**
         * 显示账号注册成功信息
         *
         * @param msg
         */
        void showSuccess(String msg);

        /**
         * 显示发送验证码信息
         *
         * @param msg
         */
        void showCodeSent(String msg);

        /**
         * 显示错误信息
         *
         * @param message
         */
        void showError(String message);
    }

    public interface RegisterPresenter extends Stepper {

        /**
         * 发送验证码
         *
         * @param context
         * @param mobile
         */
        void sendCode(Context context, String mobile);

        /**
         * 用户注册
         *
         * @param context
         * @param mobile
         * @param code
         * @param password
         */
        void register(Context context, String mobile, String code, String password);
    }
}
