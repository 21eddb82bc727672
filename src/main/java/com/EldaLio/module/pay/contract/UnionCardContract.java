/*
 * Pairs the add-card view and presenter: the presenter submits a filled card object for a context,
 * and the view reports success or an error.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.api.dao.UnionCardDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class UnionCardContract {
    public interface View extends BaseView<Presenter> {

        void showSuccess(String msg);

        void showError(String error);

    }

    public interface Presenter extends Stepper {

        void addUnionCard(Context context, UnionCardDao daoByCard);
    }
}
