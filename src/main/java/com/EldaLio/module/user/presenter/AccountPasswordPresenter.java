/*
 * Changes the logged-in user's password. Both passwords are salted and hashed, packed with the uid
 * into params, signed, and sent through ApiClient behind a loading subscriber. The constructor
 * binds the view and this presenter to each other. Every request subscription goes into one
 * CompositeSubscription, which onDestroy clears so late responses stop reaching a torn-down view.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.module.user.contract.ChangePasswordContract.ChangePasswordPresenter;
import com.EldaLio.module.user.contract.ChangePasswordContract.ChangePasswordView;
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

public class AccountPasswordPresenter implements ChangePasswordPresenter {

    ChangePasswordView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public AccountPasswordPresenter(ChangePasswordView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void changePassword(Context context, String oldPassword, String newPassword) {
        // Each password is hashed as md5(password + loginKeyPrefix + password). For "abc" the
        // hashed input is "abc", then the prefix, then "abc" again. Old and new passwords use the
        // same scheme.
        String oldPwd = Md5Util.md5(oldPassword + AppConfig.loginKeyPrefix + oldPassword);
        String newPwd = Md5Util.md5(newPassword + AppConfig.loginKeyPrefix + newPassword);
        // Requires a logged-in user, since getUser() is dereferenced before any request is built.
        String uid = UserManager.getInstance().getUser().getUid();
        Map<String, Object> params = ParamsBuilder.buildChangePasswordParams(context, oldPwd, newPwd, uid);
        // The signing key is accountKeyPrefix joined directly to accountKeySuffix, the same key
        // the gift-bag request uses.
        String signed = ParamSigner.signParams(params, AppConfig.accountKeyPrefix + AppConfig.accountKeySuffix);
        subscription = ApiClient.getInstance().requestAccountPassword(signed, uid, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseDao data = gson.fromJson(result, BaseDao.class);
                // The response is parsed into BaseDao, and only its message is handed to the view.
                view.onPasswordChanged(data.getMessage());
            }

        }));
        // The field holds only the latest request; the composite tracks all of them for
        // cancellation.
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes every pending request and leaves the composite reusable if the
        // presenter is started again.
        subscriptions.clear();
    }
}
