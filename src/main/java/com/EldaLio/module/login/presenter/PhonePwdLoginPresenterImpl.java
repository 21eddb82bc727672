/*
 * Performs login with a phone number and a password. login hashes the entered password, builds and
 * signs the parameters with the login key, and sends them through ApiClient.requestLogin under a
 * LoadingSubscriber. On success the reply is parsed into a LoginDao for the view, and on failure
 * the message goes to showToast. Each request joins the CompositeSubscription that unsubscribe
 * clears.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.login.contract.PhonePwdLoginContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.util.Md5Util;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PhonePwdLoginPresenterImpl implements PhonePwdLoginContract.PhonePwdLoginPresenter {
    private PhonePwdLoginContract.PhonePwdLoginView view;
    private CompositeSubscription subscriptions;
    private Subscription subscription;

    public PhonePwdLoginPresenterImpl(PhonePwdLoginContract.PhonePwdLoginView view) {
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
    public void login(Context context, String phone, final String pwd) {
        // The hash input is the password, then loginKeyPrefix, then the password again. For "abc"
        // it is "abc" + loginKeyPrefix + "abc", and only the md5 of that goes into the request.
        String password = Md5Util.md5(pwd + AppConfig.loginKeyPrefix + pwd);
        String params = ParamSigner.signParams(ParamsBuilder.buildPasswordLoginParams(context, phone, password), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestLogin(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(String str) {
                LoginDao response = new Gson().fromJson(str, LoginDao.class);
                // The value the user typed, not its hash, is what setLoginMsg stores on the
                // response.
                response.setLoginMsg(pwd);
                view.onLoginSuccess(response);
            }
        }));

        subscriptions.add(subscription);
    }
}
