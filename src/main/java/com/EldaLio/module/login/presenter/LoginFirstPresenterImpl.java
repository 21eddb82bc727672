/*
 * Runs the three login requests of the first login page. Each method builds the plain params,
 * signs them with the login key, and sends them through ApiClient wrapped in a LoadingSubscriber.
 * On success it parses the reply into a LoginDao, stores a login message on it and hands it to the
 * view. Every request's subscription joins one CompositeSubscription, which unsubscribe clears so
 * callbacks stop reaching a closed page.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.module.login.contract.LoginFirstContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.util.Md5Util;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginFirstPresenterImpl implements LoginFirstContract.LoginFirstPresenter {
    private CompositeSubscription subscriptions;
    /**
     * Holds only the most recent request; cancelling goes through subscriptions, not this field.
     */
    private Subscription subscription;

    private LoginFirstContract.LoginFirstView view;
    public LoginFirstPresenterImpl(LoginFirstContract.LoginFirstView view) {
        this.view = view;
        // The presenter registers itself with the view at construction, so no separate wiring is
        // needed.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void unsubscribe() {
        // clear cancels every pending request but keeps the composite usable for later logins,
        // whereas unsubscribe on the composite would cancel anything added afterwards at once.
        subscriptions.clear();
    }

    @Override
    public void fastLogin(Context context) {
        String params = ParamSigner.signParams(ParamsBuilder.buildFastLoginParams(context), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestFastLogin(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.onLoginFailed(message);
            }

            @Override
            public void onSuccess(String str) {
                LoginDao response = new Gson().fromJson(str, LoginDao.class);
                int loginStatus = response.getLoginStatus();
                // the login status picks which view callback handles the result
                if (loginStatus == 0) {
                    // six-digit random number as the login message
                    String random = "" + (int) ((Math.random() * 9 + 1) * 100000);
                    // Math.random() lies in [0,1), so 1 + 9r lies in [1,10). With r = 0.5 this
                    // gives 5.5 × 100000 = 550000, so the text is always between 100000 and
                    // 999999.
                    response.setLoginMsg(random);
                    view.onLoginSuccess(response);
                } else if (loginStatus == 1) {
                    // Status 1 goes to onPhoneBound; any other nonzero value, negatives included,
                    // goes to onAccountBound.
                    view.onPhoneBound(response);
                } else {
                    view.onAccountBound(response);
                }
            }
        }));

        // Added right after the request starts, so a later clear can cancel it while the reply is
        // still pending.
        subscriptions.add(subscription);
    }

    @Override
    public void accountLogin(Context context, String phone, final String pwd) {
        // The password is hashed as md5 of pwd + loginKeyPrefix + pwd, so the same password always
        // yields the same hash. The raw pwd stays final for use in the callback.
        String password = Md5Util.md5(pwd + AppConfig.loginKeyPrefix + pwd);
        String params = ParamSigner.signParams(ParamsBuilder.buildPasswordLoginParams(context, phone, password), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestLogin(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.onLoginFailed(message);
            }

            @Override
            public void onSuccess(String str) {
                LoginDao response = new Gson().fromJson(str, LoginDao.class);
                // The raw password, not its hash, becomes the login message.
                response.setLoginMsg(pwd);
                view.onLoginSuccess(response);
            }
        }));

        subscriptions.add(subscription);
    }

    @Override
    public void phoneLogin(Context context, String phone, final String vcode) {
        // Flag is always "1" on this path; the typed code travels as Code.
        String params = ParamSigner.signParams(ParamsBuilder.buildCodeLoginParams(context, phone, vcode, "1"), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestCodeLogin(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.onLoginFailed(message);
            }

            @Override
            public void onSuccess(String str) {
                LoginDao response = new Gson().fromJson(str, LoginDao.class);
                // The verification code becomes the login message, just as accountLogin uses the
                // password.
                response.setLoginMsg(vcode);
                view.onLoginSuccess(response);
            }
        }));

        subscriptions.add(subscription);
    }
}
