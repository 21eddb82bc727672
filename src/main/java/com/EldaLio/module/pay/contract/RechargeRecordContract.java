/*
 * Defines the pay-record screen's two sides. The view receives either a list of PayRecordDataDao
 * or an error string. The presenter loads records given a Context and an int count.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.api.dao.PayRecordDataDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

import java.util.ArrayList;

/**
 * Pairs the pay-record list view with its presenter. The presenter also supports the Stepper calls
 * next and previous.
 */
public class RechargeRecordContract {
    public interface View extends BaseView<Presenter> {

        void showRecords(ArrayList<PayRecordDataDao> records);

        void showError(String error);

    }

    public interface Presenter extends Stepper {
        void loadRecords(Context context, int count);
    }
}
