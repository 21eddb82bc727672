/*
 * Handles real-name verification for the current uid. checkVerifyStatus fetches the name and card
 * on record and shows them, and verifyRealName submits a name and card number. A successful
 * submission sets the static AppConfig fields realNameSuccess and idCardFlag, which other code can
 * read afterwards. Both calls sign with userKeyPrefix + userKeySuffix and register with one
 * CompositeSubscription, and unsubscribe clears it.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BindResultDao;
import com.EldaLio.api.dao.RealNameDao;
import com.EldaLio.module.user.contract.RealNameValidateContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RealNamePresenter implements RealNameValidateContract.RealNameValidatePresenter {

    private CompositeSubscription subscriptions;

    RealNameValidateContract.RealNameValidateView view;

    private Subscription subscription;

    public RealNamePresenter(RealNameValidateContract.RealNameValidateView view){
        this.view = view;
        this.view.setPresenter(this);

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void checkVerifyStatus(final Context context) {
        // Needs a current user in UserManager, because the uid is read before any request is
        // built.
        String uid = UserManager.getInstance().getUser().getUid();

        Map<String, Object> _params = ParamsBuilder.buildRealNameParams(context, uid);
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);

        subscription = ApiClient.getInstance().requestUserReal(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(String response) {
                RealNameDao result = new Gson().fromJson(response, RealNameDao.class);
                // The name and card are shown as returned, with no code check. A reply that lacks
                // those fields reaches showVerifiedInfo with nulls, since Gson leaves absent
                // String fields null.
                view.showVerifiedInfo(result.getName(), result.getCard());
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void verifyRealName(final Context context, String name, String cardNumber) {
        String uid = UserManager.getInstance().getUser().getUid();

        // The signed payload holds the name, the card number and the uid.
        Map<String, Object> _params = ParamsBuilder.buildRealNameSubmitParams(context, name, cardNumber, uid);
        String signed = ParamSigner.signParams(_params, AppConfig.userKeyPrefix + AppConfig.userKeySuffix);

        subscription = ApiClient.getInstance().requestRealName(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                // Request failures go to showNotice here, not to showError as in
                // checkVerifyStatus.
                view.showNotice(msg);
            }

            @Override
            public void onSuccess(String response) {
                BindResultDao result = new Gson().fromJson(response, BindResultDao.class);
                // Code 0 sets both realNameSuccess and idCardFlag. A non-zero code only clears
                // realNameSuccess and leaves idCardFlag as it was, so an earlier true survives.
                if (result.getCode() == 0){
                    AppConfig.realNameSuccess = true;
                    AppConfig.idCardFlag = true;
                }else {
                    AppConfig.realNameSuccess = false;
                }

                // onVerifySuccess is called with the server message on every parsed reply, so the
                // outcome has to be read from realNameSuccess.
                view.onVerifySuccess(result.getMessage());
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }
}
