/*
 * Resets a password through the phone: sendVerifyCode requests an SMS code, then changePassword
 * submits the phone, that code and the hashed new password. Neither request carries a uid, so no
 * logged-in user is read from UserManager. Both requests are signed with loginKeyPrefix +
 * accountKeySuffix and send their reply message to the PhoneChangePasswordView. The lifecycle
 * methods here are onStart and onDestroy, and onDestroy clears every pending request.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.module.user.contract.PhoneChangePasswordContract.PhoneChangePasswordPresenter;
import com.EldaLio.module.user.contract.PhoneChangePasswordContract.PhoneChangePasswordView;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.util.Md5Util;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MobilePasswordPresenter implements PhoneChangePasswordPresenter {

    PhoneChangePasswordView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public MobilePasswordPresenter(PhoneChangePasswordView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void sendVerifyCode(Context context, String phoneNumber) {
        // "4" is the literal this screen passes to the shared SMS-code builder.
        Map<String, Object> params = ParamsBuilder.buildSmsCodeParams(context, phoneNumber, "4");
        String signed = ParamSigner.signParams(params, AppConfig.loginKeyPrefix + AppConfig.accountKeySuffix);
        // LoadingSubscriber is used as a raw type here, so the compiler does not check that the
        // callback's String type matches.
        subscription = ApiClient.getInstance().requestMobileCode(signed, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseDao data = gson.fromJson(result, BaseDao.class);
                // The countdown starts for any reply that parses, whatever its code.
                view.startCountdown(data.getMessage());
            }

        }));
        subscriptions.add(subscription);
    }

    @Override
    public void changePassword(Context context, String newPassword, String phone, String verifyCode) {
        // Same hash form as the bind screens: MD5 of newPassword + loginKeyPrefix + newPassword.
        String md5Password = Md5Util.md5(newPassword + AppConfig.loginKeyPrefix + newPassword);
        Map<String, Object> params = ParamsBuilder.buildMobilePasswordParams(context, phone, verifyCode, md5Password);
        String signed = ParamSigner.signParams(params, AppConfig.loginKeyPrefix + AppConfig.accountKeySuffix);
        subscription = ApiClient.getInstance().requestMobilePassword(signed, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseDao data = gson.fromJson(result, BaseDao.class);
                // onPasswordChanged gets the message for any parsed reply. No code is checked and
                // no AppConfig field is set.
                view.onPasswordChanged(data.getMessage());
            }

        }));
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }
}
