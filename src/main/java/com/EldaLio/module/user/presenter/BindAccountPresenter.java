/*
 * Binds a user name and password to the current account's uid and reports the outcome to a
 * ChangeAccountView. changeAccount hashes the password, builds and signs the parameters, and
 * starts a request whose LoadingSubscriber routes the reply to onFail or onSuccess. A successful
 * reply is parsed as a LoginResultDao, its outcome is written into static AppConfig fields, and
 * then the view is notified. Every request is added to one CompositeSubscription, and clearing it
 * in unsubscribe stops callbacks that are still pending.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.LoginResultDao;
import com.EldaLio.module.user.contract.ChangeAccountContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.Md5Util;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BindAccountPresenter implements ChangeAccountContract.ChangeAccountPresenter {

    /**
     * Holds every request this presenter starts. clear() in unsubscribe cancels them all but
     * leaves the composite usable for later requests.
     */
    private CompositeSubscription subscriptions;

    ChangeAccountContract.ChangeAccountView view;

    /**
     * Only the latest request is kept here, and each call overwrites it. Earlier requests stay
     * reachable only through subscriptions.
     */
    private Subscription subscription;

    public BindAccountPresenter(ChangeAccountContract.ChangeAccountView view){
        this.view = view;
        // Registers this presenter with the view at construction, so the view can call
        // changeAccount from then on.
        this.view.setPresenter(this);

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void changeAccount(final Context context, final String userName, final String pwd) {
        // The password is sent as the MD5 of pwd + loginKeyPrefix + pwd. BindMobilePresenter uses
        // the same form, and MobilePasswordPresenter uses it for the new password.
        String pwdMd5 = Md5Util.md5(pwd + AppConfig.loginKeyPrefix + pwd);
        // Needs a user held by UserManager; if getUser() returned null, this line would throw a
        // NullPointerException.
        String uid = UserManager.getInstance().getUser().getUid();

        Map<String, Object> _params = ParamsBuilder.buildBindUserParams(context, userName, pwdMd5, uid);
        // Signed with userKeyPrefix + userKeySuffix; the SMS-code and account requests elsewhere
        // use other prefix and suffix pairs.
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);

        // The uid travels both inside the signed payload and as a separate argument to
        // requestBindUser.
        subscription = ApiClient.getInstance().requestBindUser(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.onAccountChangeFailed(msg);
            }

            @Override
            public void onSuccess(String response) {
                LoginResultDao result = new Gson().fromJson(response, LoginResultDao.class);
                // Code 0 counts as success. Any other code still reaches onAccountChanged, so the
                // view must read AppConfig.changeAccountSuccess to tell the two apart.
                if (result.getCode() == 0){
                    AppConfig.changeAccountSuccess = true;
                }else {
                    AppConfig.changeAccountSuccess = false;
                }

                // accountName is overwritten with the submitted name whatever the result code was.
                AppConfig.accountName = userName;
                view.onAccountChanged(result.getMessage());
            }
        }));

        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }
}
