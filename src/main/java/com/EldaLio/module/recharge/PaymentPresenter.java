/*
 * Starts payment for an order through one of three channels. Each pay method reads the current
 * uid, builds buildPayParams(context, uid, orderId), signs it with payKeyPrefix joined to signKey,
 * and calls its own ApiClient request. The methods differ only in that request and in the DAO the
 * reply is parsed into: PayViewAlipayDao, PayViewWechatDao or PayViewAlipayQrDao. All three hand
 * their DAO to view.showPayUrl, which therefore has to accept each of these types. Errors from any
 * channel go to showError.
 */
package com.EldaLio.module.recharge;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.PayViewAlipayDao;
import com.EldaLio.api.dao.PayViewAlipayQrDao;
import com.EldaLio.api.dao.PayViewWechatDao;
import com.EldaLio.module.pay.contract.PaymentContract;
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
public class PaymentPresenter implements PaymentContract.Presenter {
    /**
     * Holds only the most recent request. Earlier ones stay reachable through subscriptions.
     */
    private Subscription subscription;
    /**
     * Set once in the constructor and used by the callbacks of every pay method.
     */
    PaymentContract.View view;
    private CompositeSubscription subscriptions;

    /**
     * The presenter registers itself with the view in the constructor, before any request can be
     * sent.
     */
    public PaymentPresenter(PaymentContract.View paymentView) {
        view = paymentView;
        view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    /**
     * The uid is read from the current user at call time. getUser() is dereferenced directly, so a
     * user must already be set.
     */
    @Override
    public void payByAlipay(final Context context, String orderId) {
        final String uid = UserManager.getInstance().getUser().getUid();
        // For the same order and user this signed message is the same for all three channels. The
        // channel is chosen only by which ApiClient method receives it.
        String message = ParamSigner.signParams(ParamsBuilder.buildPayParams(context, uid, orderId), AppConfig.payKeyPrefix + AppConfig.signKey);
        // Each pay method uses its own request code: 16 here, 17 for WeChat and 18 for UnionPay.
        // All three pass true to LoadingSubscriber.
        subscription = ApiClient.getInstance().requestAlipayNative(message, uid, new LoadingSubscriber<String>(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                PayViewAlipayDao pr = gson.fromJson(s, PayViewAlipayDao.class);
                // The parsed object goes to the view as it is. Nothing in its content is checked
                // here.
                view.showPayUrl(pr);
            }
        }));
        // Adding to the composite lets unsubscribe cancel this request even after subscription has
        // been overwritten.
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // clear() rather than unsubscribe() keeps the composite reusable, so pay calls still
        // register after the view pauses.
        subscriptions.clear();
    }

    @Override
    public void payByWechat(final Context context, String orderId) {
        final String uid = UserManager.getInstance().getUser().getUid();
        // This differs from payByAlipay only in requestWeixinPayNative and in the PayViewWechatDao
        // it parses.
        String message = ParamSigner.signParams(ParamsBuilder.buildPayParams(context, uid, orderId), AppConfig.payKeyPrefix + AppConfig.signKey);
        // If payByAlipay and then payByWechat are called before the first reply arrives, both
        // requests stay live. subscription then refers to the WeChat one, the composite holds
        // both, and whichever reply comes first calls showPayUrl first.
        subscription = ApiClient.getInstance().requestWeixinPayNative(message, uid, new LoadingSubscriber<String>(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                PayViewWechatDao pr = gson.fromJson(s, PayViewWechatDao.class);
                view.showPayUrl(pr);
            }
        }));
        subscriptions.add(subscription);
    }


    @Override
    public void payByUnionPay(final Context context, String orderId) {
        final String uid = UserManager.getInstance().getUser().getUid();
        // This differs from the other two only in requestPayNative and in the DAO type it parses.
        String message = ParamSigner.signParams(ParamsBuilder.buildPayParams(context, uid, orderId), AppConfig.payKeyPrefix + AppConfig.signKey);
        subscription = ApiClient.getInstance().requestPayNative(message, uid, new LoadingSubscriber<String>(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                view.showError(error);
            }
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The UnionPay response is parsed into PayViewAlipayQrDao. That object is what
                // reaches showPayUrl.
                PayViewAlipayQrDao pr = gson.fromJson(s, PayViewAlipayQrDao.class);
                view.showPayUrl(pr);
            }
        }));
        subscriptions.add(subscription);
    }

}
