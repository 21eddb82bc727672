package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class SmsLoginContract {
    public interface SmsLoginView extends BaseView<SmsLoginPresenter> {
        /**
         * 提示信息
         * @param message
         */
        void showToast(String message);
        /**
         * 登录成功
         * @param finishUser
         */
        void onLoginSuccess(LoginDao finishUser);

    }

    public interface SmsLoginPresenter extends Stepper {
        /**
         * 登录
         * @param context
         * @param phone
         * @param code
         */
        void login(Context context, String phone, String code);
    }
}
