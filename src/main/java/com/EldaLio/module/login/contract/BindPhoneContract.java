package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class BindPhoneContract {
    public interface BindPhoneView extends BaseView<BindPhonePresenter> {
        /**
         * 绑定成功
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

    public interface BindPhonePresenter extends Stepper {
        /**
         * 绑定手机
         *
         * @param context
         * @param phone   手机号
         * @param sms     验证码
         */
        void bindPhone(Context context, String phone, String sms);
    }
}
