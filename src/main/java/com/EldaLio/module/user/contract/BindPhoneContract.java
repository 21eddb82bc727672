/*
 * Pairs a bind-phone view with its presenter: the presenter sends a code for a phone and binds the
 * phone using a password and that code, and the view receives onCodeSent, onBindSuccess or
 * showError.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

/**
 * 绑定手机: BindPhoneFragment and BindMobilePresenter.
 */
public class BindPhoneContract {
    public interface BindPhoneView extends BaseView<BindPhonePresenter> {

        /**
         * Called with a message once a code has been sent, separate from the bind result.
         */
        void onCodeSent(String message);

        void onBindSuccess(String message);

        void showError(String error);
    }

    public interface BindPhonePresenter extends Stepper {

        void sendCode(Context context, String phone);

        /**
         * Takes phone, password and code together in one call; the order in which the code must be
         * requested first is left to the caller.
         */
        void bindPhone(Context context, String phone, String password, String code);
    }
}
