/*
 * Pairs a view and presenter for the bank card list: the presenter loads cards and deletes one by
 * card number, and the view renders the list, delete results and errors.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.api.dao.UnionInfoDao;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

public class BankCardContract {
    public interface View extends BaseView<Presenter> {

        void showCards(UnionInfoDao mUnionInfoDao);

        void showDeleteSuccess(String msg);

        void showErrorAndFinish(String error);

        void showError(String error);

    }

    public interface Presenter extends Stepper {

        void loadCards(Context context);

        void deleteCard(Context context, String card);
    }
}
