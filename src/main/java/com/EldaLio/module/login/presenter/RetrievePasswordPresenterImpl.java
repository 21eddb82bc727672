/*
 * Handles password reset in two calls. sendCode asks for an SMS code for the phone, then
 * resetPassword sends the phone, that code and the hashed new password. Both sign their parameters
 * with the login key, go through ApiClient in a LoadingSubscriber, and parse the reply as BaseDao.
 * The message goes to showCodeSent or showSuccess, and any failure goes to showError. Every
 * request joins the composite that unsubscribe clears.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.module.login.contract.RetrievePasswordContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.util.Md5Util;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RetrievePasswordPresenterImpl implements RetrievePasswordContract.RetrievePasswordPresenter {
    private CompositeSubscription subscriptions;
    RetrievePasswordContract.RetrievePasswordView view;
    private Subscription subscription;

    public RetrievePasswordPresenterImpl(RetrievePasswordContract.RetrievePasswordView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void sendCode(Context context, String phone) {
        // This differs from the SMS-code login request only in the literal "4". Errors here go
        // through view.showError rather than a Toast.
        String params = ParamSigner.signParams(ParamsBuilder.buildSmsCodeParams(context, phone, "4"), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestMobileCode(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String str) {
                BaseDao response = new Gson().fromJson(str, BaseDao.class);
                view.showCodeSent(response.getMessage());
            }
        }));

        subscriptions.add(subscription);
    }

    @Override
    public void resetPassword(Context context, String phone, String code, String pwd) {
        // Hashed exactly as in PhonePwdLoginPresenterImpl.login, so a password set here yields the
        // same hash that password login later sends.
        String password = Md5Util.md5(pwd + AppConfig.loginKeyPrefix + pwd);
        String params = ParamSigner.signParams(ParamsBuilder.buildMobilePasswordParams(context, phone, code, password), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestMobilePassword(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String str) {
                BaseDao response = new Gson().fromJson(str, BaseDao.class);
                view.showSuccess(response.getMessage());
            }
        }));

        // The composite keeps the code request and the reset request both cancellable, even though
        // subscription now refers only to this one.
        subscriptions.add(subscription);
    }
}
