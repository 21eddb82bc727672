package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class ResetPasswordContract {
    public interface ResetPasswordView extends BaseView<ResetPasswordPresenter> {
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
         * 重置密码成功
         *
         * @param user
         */
        void onResetSuccess(LoginDao user);
    }

    public interface ResetPasswordPresenter extends Stepper {
        void sendCode(Context context, String mobile);

        /**
         * 重置密码
         *
         * @param context
         * @param code
         * @param newPwd  新密码
         */
        void resetPassword(Context context, String code, String newPwd);
    }
}
