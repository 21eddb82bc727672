/*
 * Defines real-name verification. checkVerifyStatus asks whether the user is already verified, and
 * verifyRealName submits a name and an ID number.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

/**
 * 实名认证: RealNameValidateFragment and RealNamePresenter.
 */
public class RealNameValidateContract {
    public interface RealNameValidateView extends BaseView<RealNameValidatePresenter> {

        void onVerifySuccess(String msg);

        /**
         * Name and idCard arrive as separate strings, apart from onVerifySuccess's single message.
         */
        void showVerifiedInfo(String name, String idCard);

        void showError(String error);

        void showNotice(String msg);
    }

    public interface RealNameValidatePresenter extends Stepper {

        void checkVerifyStatus(Context context);

        void verifyRealName(Context context, String name, String idNumber);
    }
}
