/*
 * Pairs a view that reports a sent SMS code with a presenter that sends one for a mobile number.
 * The presenter also extends Stepper.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class SendCodeContract {
    /**
     * Only the sending result is reported; checking the number is left to the caller.
     */
    public interface SendCodeView extends BaseView<SendCodePresenter> {
        /**
         * 显示信息,一般是短信是否发送成功
         * @param message
         */
        void showCodeSent(String message);
    }

    public interface SendCodePresenter extends Stepper {
        /**
         * 发送短信
         * @param context
         * @param mobile
         */
        void sendCode(Context context, String mobile);
    }
}
