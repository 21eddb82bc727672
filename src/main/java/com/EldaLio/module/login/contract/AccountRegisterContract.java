/*
 * Contract between the account registration view and its presenter. The presenter's register takes
 * a name and password. The view receives either a toast message or the LoginDao of the new user.
 * The presenter also inherits Stepper's methods.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class AccountRegisterContract {
    public interface AccountRegisterView extends BaseView<AccountRegisterPresenter> {
        /**
         * 提示信息
         * @param message
         */
        void showToast(String message);
        /**
         * 注册成功
         * @param finishUser
         */
        void onRegisterSuccess(LoginDao finishUser);

    }

    public interface AccountRegisterPresenter extends Stepper {
        /**
         * 注册账号
         * @param context
         * @param userName
         * @param password
         */
        void register(Context context, String userName, String password);
    }
}
