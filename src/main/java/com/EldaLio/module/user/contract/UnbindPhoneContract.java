/*
 * Defines unbinding a phone. sendCode requests a code for the phone, and unbindPhone then sends
 * the phone with that code.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

/**
 * 解绑手机: UnbindPhoneFragment and UnbindMobilePresenter.
 */
public class UnbindPhoneContract {
    public interface UnbindPhoneView extends BaseView<UnbindPhonePresenter> {

        void startCountDown(String msg);

        /**
         * On success the view receives a user name as well as the message.
         */
        void onUnbindSuccess(String msg, String userName);

        void showError(String msg);
    }

    public interface UnbindPhonePresenter extends Stepper {

        void sendCode(Context context, String phone);

        void unbindPhone(Context context, String phone, String code);
    }
}
