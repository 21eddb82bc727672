/*
 * Pairs the forgotten-account list screen with its presenter: loadAccounts takes a context, and
 * results come back as a list of AccountRecord through showAccounts, or as text through
 * showMessage.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.api.dao.AccountRecord;
import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

import java.util.List;

public class ForgetAccountContract {
    /**
     * showAccounts receives the full list each time and is not called per item.
     */
    public interface ForgetAccountView extends BaseView<ForgetAccountPresenter> {
        /**
         * 显示消息
         *
         * @param msg
         */
        void showMessage(String msg);

        /**
         * 显示用户信息
         *
         * @param accounts
         */
        void showAccounts(List<AccountRecord> accounts);
    }

    /**
     * Stepper adds the next() and previous() calls the view makes during its lifecycle.
     */
    public interface ForgetAccountPresenter extends Stepper {
        /**
         * 加载用户信息
         *
         * @param context
         */
        void loadAccounts(Context context);
    }
}
