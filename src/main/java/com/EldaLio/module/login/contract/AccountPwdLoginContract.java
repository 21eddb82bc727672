/*
 * Pairs the account-password login screen with its presenter: the presenter takes the context,
 * user name and password, and reports back through onLoginSuccess with a LoginDao or through
 * showToast. The presenter also extends Stepper for its lifecycle steps.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class AccountPwdLoginContract {
    /**
     * Implemented by the login fragment; the BaseView type argument ties it to this contract's
     * presenter.
     */
    public interface AccountPwdLoginView extends BaseView<AccountPwdLoginPresenter> {
        /**
         * 登录成功时调用的方法，传入finishUser表示用户信息
         *
         * @param finishUser 登录成功的用户信息
         */
        void onLoginSuccess(LoginDao finishUser);

        /**
         * 显示一条Toast消息
         *
         * @param message 需要显示的消息内容
         */
        void showToast(String message);
    }

    /**
     * Stepper adds the next() and previous() calls the fragment makes in onResume and onDestroy.
     */
    public interface AccountPwdLoginPresenter extends Stepper {
        /**
         * 登录时调用的方法，传入context表示上下文环境，userName和password分别表示用户名和密码
         *
         * @param context  上下文环境
         * @param userName 用户名
         * @param password 密码
         */
        void login(Context context, String userName, String password);
    }
}
