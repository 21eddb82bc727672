/*
 * Manages the current user's bound bank cards. loadCards fetches the list and deleteCard removes
 * one, both for the uid of UserManager's current user. Each signs its parameters with payKeyPrefix
 * joined to signKey, a different key from the login presenters, and passes the signed string and
 * the uid to ApiClient. Replies are parsed as UnionInfoDao for the list and as BaseDao for a
 * delete. Failures from either call go to showError. subscribe is empty, so nothing loads until
 * the view calls loadCards.
 */
package com.EldaLio.module.recharge;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.api.dao.UnionInfoDao;
import com.EldaLio.module.pay.contract.BankCardContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens to user actions from the view, retrieves the data and updates the
 * view as required.
 */
public class BankCardPresenter implements BankCardContract.Presenter {
    /**
     * Only the latest request is kept here. All of them are tracked in subscriptions for
     * cancellation.
     */
    private Subscription subscription;
    BankCardContract.View view;
    private CompositeSubscription subscriptions;

    public BankCardPresenter(BankCardContract.View cardView) {
        view = cardView;
        view.setPresenter(this);
        // Created once per presenter. Because unsubscribe only clears it, the same composite
        // serves every later request.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    /**
     * Fetches the card list for the current user. getUser() must return a user, since it is
     * dereferenced directly.
     */
    @Override
    public void loadCards(final Context context) {
        // The uid is read on each call, so a change of current user between calls is picked up. It
        // is sent both inside the signed parameters and as a separate argument to ApiClient.
        final String uid = UserManager.getInstance().getUser().getUid();
        String message = ParamSigner.signParams(ParamsBuilder.buildCardListParams(context, uid), AppConfig.payKeyPrefix + AppConfig.signKey);
        subscription = ApiClient.getInstance().requestCheckUnionPayCard(message, uid, new LoadingSubscriber<String>(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                UnionInfoDao pr = gson.fromJson(s, UnionInfoDao.class);
                // The whole parsed UnionInfoDao is handed to the view, not just its card entries.
                view.showCards(pr);
            }
        }));
        subscriptions.add(subscription);
    }

    /**
     * The card number is passed to buildDeleteCardParams unchanged.
     */
    @Override
    public void deleteCard(final Context context, String cardNum) {
        final String uid = UserManager.getInstance().getUser().getUid();
        // The same uid handling and signing key as loadCards. Only the builder method, the
        // endpoint and the parsed type differ.
        String message = ParamSigner.signParams(ParamsBuilder.buildDeleteCardParams(context, uid, cardNum), AppConfig.payKeyPrefix + AppConfig.signKey);
        subscription = ApiClient.getInstance().requestDeleteUnionPayCard(message, uid, new LoadingSubscriber<String>(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                BaseDao pr = gson.fromJson(s, BaseDao.class);
                // A successful delete goes to showDeleteSuccess, separate from showError, so the
                // view can tell the two outcomes apart.
                view.showDeleteSuccess(pr.getMessage());
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // clear() cancels both list and delete requests still in flight and keeps the composite
        // reusable.
        subscriptions.clear();
    }

}
