/*
 * Unbinds a phone from the current account: sendCode requests an SMS code for the number, then
 * unbindPhone submits the number, that code and the uid. The reply to unbindPhone updates two
 * static AppConfig fields, mobileFlag and oneKeyFlag, before the view is told the message and the
 * user name. Both requests register with one CompositeSubscription, and unsubscribe clears it.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.api.dao.UnbindingDao;
import com.EldaLio.module.user.contract.UnbindPhoneContract.UnbindPhonePresenter;
import com.EldaLio.module.user.contract.UnbindPhoneContract.UnbindPhoneView;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnbindMobilePresenter implements UnbindPhonePresenter {

    UnbindPhoneView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public UnbindMobilePresenter(UnbindPhoneView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void sendCode(Context context, String phoneNumber) {
        // "3" is the literal this screen passes to the shared SMS-code builder.
        Map<String, Object> params = ParamsBuilder.buildSmsCodeParams(context, phoneNumber, "3");
        // The code request signs with loginKeyPrefix + accountKeySuffix, but unbindPhone below
        // signs with accountKeyPrefix + accountKeySuffix; each pair has to stay with its own
        // request.
        String signed = ParamSigner.signParams(params, AppConfig.loginKeyPrefix + AppConfig.accountKeySuffix);
        subscription = ApiClient.getInstance().requestMobileCode(signed, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseDao data = gson.fromJson(result, BaseDao.class);
                // The countdown starts for any reply that parses, with no code check.
                view.startCountDown(data.getMessage());
            }

        }));
        subscriptions.add(subscription);
    }

    @Override
    public void unbindPhone(Context context, String phoneNumber, String smsCode) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The signed payload holds the phone number, the SMS code and the uid.
        Map<String, Object> params = ParamsBuilder.buildUnbindParams(context, phoneNumber, smsCode, uid);
        String signed = ParamSigner.signParams(params, AppConfig.accountKeyPrefix + AppConfig.accountKeySuffix);
        subscription = ApiClient.getInstance().requestUnbindMobile(signed, uid, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                view.showError(message);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UnbindingDao data = gson.fromJson(result, UnbindingDao.class);
                if (data.getCode() == 0){
                    // mobileFlag records whether the server returned code 0.
                    AppConfig.mobileFlag = true;
                }else {
                    AppConfig.mobileFlag = false;
                }

                // Any value other than 0 is treated like 1 and clears oneKeyFlag.
                if (data.getOneKey() == 0){//是否绑定了一键登录   0绑定    1未绑定
                    AppConfig.oneKeyFlag = true;
                }else {
                    AppConfig.oneKeyFlag = false;
                }
                // The view receives the message and the user name from the reply in every case,
                // whether the code was 0 or not.
                view.onUnbindSuccess(data.getMessage() , data.getUserName());
            }

        }));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }
}
