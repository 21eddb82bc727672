/*
 * Loads one page of the current user's gift bags and hands the list or a failure message to the
 * View. loadGiftBags builds and signs the parameters, starts the request, and sorts the reply into
 * a server failure, an empty page or a list to show. The request is kept in a
 * CompositeSubscription, and onDestroy clears it.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.GiftItemDao;
import com.EldaLio.api.dao.GiftStockListDao;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.ReceiveGiftBagContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.Logger;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReceiveGiftBagPresenter implements ReceiveGiftBagContract.Presenter {

    ReceiveGiftBagContract.View view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public ReceiveGiftBagPresenter(ReceiveGiftBagContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    //礼包列表
    @Override
    public void loadGiftBags(Context context, int pageNo) {
        String uid = UserManager.getInstance().getUser().getUid();
        // pageNo is passed through unchanged; the caller tracks which page comes next.
        Map<String, Object> params = ParamsBuilder.buildGiftBagParams(context, uid, pageNo);
        // Signed with accountKeyPrefix + accountKeySuffix, unlike the gift-detail requests, which
        // use the user key pair.
        String signed = ParamSigner.signParams(params, AppConfig.accountKeyPrefix + AppConfig.accountKeySuffix);
        subscription = ApiClient.getInstance().requestGiftList(signed, uid, new LoadingSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                view.getGiftBagFailed(message);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                GiftStockListDao data = gson.fromJson(result, GiftStockListDao.class);
                // Here code 1 means failure, the reverse of the other presenters, which test for
                // 0. Any other code, including unknown ones, takes the data path.
                if (data.getCode() == 1){
                    view.getGiftBagFailed(data.getMessage());    //getMessage方法可以得到提示语
                }else {
                    List<GiftItemDao> giftList = data.getGifts();
                    // A missing or empty list is reported as a failure with the literal "noData",
                    // which the view can match to show an empty state rather than an error.
                    if (giftList != null && giftList.size() > 0){
                        view.showGiftBagData(giftList);
                    }else {
                        view.getGiftBagFailed("noData");
                    }
                }
                // The raw reply is logged after the view has been updated, for every parsed
                // response.
                Logger.log("获取礼包数据  ------->    "+result);
            }
        }));
        subscriptions.add(subscription);

    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }
}
