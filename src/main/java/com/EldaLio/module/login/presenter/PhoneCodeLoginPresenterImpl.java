/*
 * Drives login by SMS code. sendCode and login each build their parameters with ParamsBuilder,
 * sign them with ParamSigner using loginKeyPrefix joined to loginKeySuffix, and send them through
 * the ApiClient singleton wrapped in a LoadingSubscriber. Replies are parsed with Gson and passed
 * to the view. Every request is added to one CompositeSubscription, so unsubscribe can cancel all
 * pending ones. The constructor registers the presenter with its view, so the view passed in must
 * not be null.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.login.contract.PhoneCodeLoginContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PhoneCodeLoginPresenterImpl implements PhoneCodeLoginContract.PhoneCodeLoginPresenter {
    private CompositeSubscription subscriptions;
    /**
     * Overwritten by each request, so it refers only to the latest one. The composite is what
     * keeps every request reachable.
     */
    private Subscription subscription;
    private PhoneCodeLoginContract.PhoneCodeLoginView view;

    public PhoneCodeLoginPresenterImpl(PhoneCodeLoginContract.PhoneCodeLoginView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every pending request but leaves the composite usable, so sendCode
        // and login still work after this call.
        subscriptions.clear();
    }

    @Override
    public void sendCode(final Context context, String phone) {
        // The same request as RetrievePasswordPresenterImpl.sendCode except for the literal passed
        // here, "5" in place of "4".
        String params = ParamSigner.signParams(ParamsBuilder.buildSmsCodeParams(context, phone, "5"), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestMobileCode(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                // Errors go straight to a Toast on the caller's context, not to the view, which is
                // why context is final.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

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
    public void login(Context context, String phone, final String vcode) {
        String params = ParamSigner.signParams(ParamsBuilder.buildCodeLoginParams(context, phone, vcode, "0"), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestCodeLogin(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String str) {
                LoginDao response = new Gson().fromJson(str, LoginDao.class);
                // The code the user entered is attached to the parsed response before the view
                // sees it. vcode is final so this callback can capture it.
                response.setLoginMsg(vcode);
                view.onLoginSuccess(response);
            }
        }));

        subscriptions.add(subscription);
    }
}
