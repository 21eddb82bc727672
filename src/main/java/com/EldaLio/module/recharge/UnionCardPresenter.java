/*
 * Adds a bank card for the current user. addUnionCard reads the uid from UserManager, builds
 * parameters from the whole UnionCardDao and signs them with payKeyPrefix joined to signKey. It
 * sends them with the uid through ApiClient.requestAddUnionPayCard inside a LoadingSubscriber. A
 * failure goes to showError. subscribe does nothing, and every request joins the one composite
 * that unsubscribe clears.
 */
package com.EldaLio.module.recharge;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.api.dao.UnionCardDao;
import com.EldaLio.module.pay.contract.UnionCardContract;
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
public class UnionCardPresenter implements UnionCardContract.Presenter {
    /**
     * Overwritten by each addUnionCard call. Earlier requests stay cancellable only through
     * subscriptions.
     */
    private Subscription subscription;
    UnionCardContract.View view;
    private CompositeSubscription subscriptions;

    /**
     * The presenter registers itself with the view before any request is made. The view must not
     * be null.
     */
    public UnionCardPresenter(UnionCardContract.View cardView) {
        view = cardView;
        view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    /**
     * The card is passed to buildAddCardParams as is. On success the server's message from BaseDao
     * is shown.
     */
    @Override
    public void addUnionCard(final Context context, UnionCardDao card) {
        // getUser() must return a user here, because its result is dereferenced directly. The uid
        // is read at call time, not stored.
        final String uid = UserManager.getInstance().getUser().getUid();
        String message = ParamSigner.signParams(ParamsBuilder.buildAddCardParams(context, uid, card), AppConfig.payKeyPrefix + AppConfig.signKey);
        // Adding a card uses request code 20. Listing and deleting cards in BankCardPresenter
        // use 19 and 22.
        subscription = ApiClient.getInstance().requestAddUnionPayCard(message, uid, new LoadingSubscriber<String>(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                BaseDao pr = gson.fromJson(s, BaseDao.class);
                // The card list is not refreshed here. That is left to whichever screen shows the
                // cards.
                view.showSuccess(pr.getMessage());
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // clear() cancels pending requests and leaves the composite usable for later calls.
        subscriptions.clear();
    }

}
