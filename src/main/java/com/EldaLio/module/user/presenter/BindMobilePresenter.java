/*
 * Binds a phone number to the current account in two steps: sendCode asks for an SMS code, then
 * bindPhone submits the phone, the password, that code and the uid. Each step builds parameters,
 * signs them, starts a request through ApiClient and routes the reply to the BindPhoneView. The
 * outcome of the binding is kept in AppConfig.bindSuccess. All requests share one
 * CompositeSubscription, and unsubscribe clears it.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.api.dao.BaseResultDao;
import com.EldaLio.module.user.contract.BindPhoneContract;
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

public class BindMobilePresenter implements BindPhoneContract.BindPhonePresenter {

    private CompositeSubscription subscriptions;

    BindPhoneContract.BindPhoneView view;

    private Subscription subscription;

    public BindMobilePresenter(BindPhoneContract.BindPhoneView view){
        this.view = view;
        this.view.setPresenter(this);

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void sendCode(Context context, String giftCode) {
        // giftCode and the literal "2" go to buildSmsCodeParams. UnbindMobilePresenter calls the
        // same builder with "3" and MobilePasswordPresenter calls it with "4", all against
        // requestMobileCode.
        Map<String, Object> _params = ParamsBuilder.buildSmsCodeParams(context, giftCode, "2");
        // The code request is signed with loginKeyPrefix + userKeySuffix, while bindPhone below
        // uses userKeyPrefix + userKeySuffix. Each request must keep its own pair to match what
        // the server verifies.
        String signed = ParamSigner.signParams(_params, AppConfig.loginKeyPrefix + AppConfig.userKeySuffix);

        // Unlike bindPhone, this call passes no uid to requestMobileCode.
        subscription = ApiClient.getInstance().requestMobileCode(signed, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(String response) {
                // Only the message is used. The result code is not checked, so onCodeSent runs for
                // any reply that parses.
                BaseDao result = new Gson().fromJson(response, BaseDao.class);
                view.onCodeSent(result.getMessage());
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void bindPhone(final Context context, String phoneNumber, String pwd, String verifyCode) {
        // Same hash form as BindAccountPresenter: MD5 of pwd + loginKeyPrefix + pwd.
        String pwdMd5 = Md5Util.md5(pwd + AppConfig.loginKeyPrefix + pwd);
        String uid = UserManager.getInstance().getUser().getUid();

        Map<String, Object> _params = ParamsBuilder.buildBindMobileParams(context, phoneNumber, pwdMd5, verifyCode, uid);
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);

        subscription = ApiClient.getInstance().requestBindMobile(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(String response) {
                BaseResultDao result = new Gson().fromJson(response, BaseResultDao.class);
                // bindSuccess records whether the code was 0. onBindSuccess is called in both
                // cases with the server's message, so the view has to read AppConfig.bindSuccess
                // to know the outcome.
                if (result.getCode() == 0){
                    AppConfig.bindSuccess = true;
                }else {
                    AppConfig.bindSuccess = false;
                }

                view.onBindSuccess(result.getMessage());
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }
}
