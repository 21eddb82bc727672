/*
 * Defines account switching. The presenter's changeAccount takes a Context, a user name and a
 * password. The view is told the outcome through a success message or an error string.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BaseView;
import com.EldaLio.module.Stepper;

/**
 * 绑定账号: ChangeAccountFragment and BindAccountPresenter.
 */
public class ChangeAccountContract {
    public interface ChangeAccountView extends BaseView<ChangeAccountPresenter> {

        void onAccountChanged(String message);

        void onAccountChangeFailed(String error);
    }

    public interface ChangeAccountPresenter extends Stepper {

        void changeAccount(Context context, String userName, String pwd);
    }
}
