package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class ThirdPartyBindContract {
    public interface ThirdPartyBindPresenter extends Stepper {
        /**
         * 跳过绑定
         *
         * @param context
         */
        void fastLogin(Context context);

        /**
         * 绑定账号
         *
         * @param context
         * @param userName
         * @param password
         */
        void accountLogin(Context context, String userName, String password);

        /**
         * 绑定手机号
         *
         * @param context
         * @param phone
         * @param verifyCode
         */
        void phoneLogin(Context context, String phone, String verifyCode);
    }

    public interface ThirdPartyBindView extends BaseView<ThirdPartyBindPresenter> {
        /**
         * 登录结果
         * @param user
         */
        void showLoginSuccess(LoginDao user);

        void showMessage(String message);

        /**
         * 手机号已绑定
         * @param user
         */
        void showBindPhone(LoginDao user);

        /**
         * 账号已绑定
         */
        void showRegisterPhone(LoginDao user);
    }
}
