/*
 * Contract for resetting a forgotten password by phone. The presenter first sends a verification
 * code to the mobile number; resetPassword then submits the number, code and new password
 * together. The view reports each step separately: showCodeSent after sending, showSuccess after a
 * reset, and showError for a failure at either step.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class RetrievePasswordContract {
    public interface RetrievePasswordView extends BaseView<RetrievePasswordPresenter> {

        /**
         * 显示密码重置成功信息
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

    public interface RetrievePasswordPresenter extends Stepper {

        /**
         * 发送验证码
         *
         * @param context
         * @param mobile
         */
        void sendCode(Context context, String mobile);

        /**
         * 重置密码
         *
         * @param context
         * @param mobile
         * @param code
         * @param password
         */
        void resetPassword(Context context, String mobile, String code, String password);
    }
}
