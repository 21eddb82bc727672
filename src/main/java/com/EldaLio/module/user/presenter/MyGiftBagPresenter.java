/*
 * Loads one page of the logged-in user's gift bags. It builds params from the uid and page number,
 * signs them, and requests them through ApiClient behind a loading indicator. Responses reach the
 * view either as a gift list or as a failure message, and onDestroy clears the collected
 * subscriptions.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.GiftListDao;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.Logger;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MyGiftBagPresenter implements MyGiftBagContract.Presenter {

    MyGiftBagContract.View view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public MyGiftBagPresenter(MyGiftBagContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    //我的礼包
    @Override
    public void loadMyGiftBag(Context context, int pageNo) {
        // Requires a logged-in user; getUser() is dereferenced with no null check.
        String uid = UserManager.getInstance().getUser().getUid();
        Map<String, Object> params = ParamsBuilder.buildGiftBagParams(context, uid , pageNo);
        String signed = ParamSigner.signParams(params, AppConfig.accountKeyPrefix + AppConfig.accountKeySuffix);
        // Both the network failure path and a non-zero server code below end in loadMyGiftBagFail,
        // so the view handles a single error callback.
        subscription = ApiClient.getInstance().requestOwnGift(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                view.loadMyGiftBagFail(message);
                Logger.log("我的礼包列表失败 " + message);
            }

            @Override
            public void onSuccess(String result) {
                Logger.log("我的礼包列表成功 " + result);
                Gson gson = new Gson();
                GiftListDao data = gson.fromJson(result, GiftListDao.class);
                // A parsed code of 0 means success and passes getGifts() to the view. Any other
                // code, such as 1, sends the server's message to the failure callback instead.
                if (data.getCode() == 0){
                    view.loadMyGiftBagSuccess(data.getGifts());
                }else {
                    view.loadMyGiftBagFail(data.getMessage());
                }

            }
        }));
        // Adding the subscription to the composite lets onDestroy cancel a page load still in
        // flight.
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes all pending page requests so their callbacks no longer touch the view.
        subscriptions.clear();
    }
}
