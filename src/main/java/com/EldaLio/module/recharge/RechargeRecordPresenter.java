package com.EldaLio.module.recharge;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.PayRecordDao;
import com.EldaLio.api.dao.PayRecordDataDao;
import com.EldaLio.module.pay.contract.RechargeRecordContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the recharge record list. Each request is added to subscriptions, so unsubscribe
 * cancels every call still pending, not just the latest one.
 */
public class RechargeRecordPresenter implements RechargeRecordContract.Presenter {
    private Subscription subscription;
    RechargeRecordContract.View view;
    private CompositeSubscription subscriptions;

    public RechargeRecordPresenter(RechargeRecordContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void loadRecords(final Context context, int count) {
        final String uid = UserManager.getInstance().getUser().getUid();
        // The signing key is payKeyPrefix followed by signKey. Swapping the order gives a different
        // key string.
        String message = ParamSigner.signParams(ParamsBuilder.buildRechargeRecordParams(context, uid, count), AppConfig.payKeyPrefix + AppConfig.signKey);
        // count goes into the signed params unchanged. This presenter passes false to
        // LoadingSubscriber, while the pay and card presenters pass true.
        subscription = ApiClient.getInstance().requestPayLog(message, uid, new LoadingSubscriber<String>(false, context, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                PayRecordDao pr = gson.fromJson(s, PayRecordDao.class);
                PayRecordDataDao[] pdr = pr.getRecords();
                ArrayList<PayRecordDataDao>  rechargeRecord = new ArrayList<PayRecordDataDao>();
                // a reply without the record array has no records
                if (pdr != null)
                    for (PayRecordDataDao re : pdr)
                        rechargeRecord.add(re);
                // An empty record list goes to showError with a no-records message rather than to
                // showRecords.
                if (rechargeRecord!=null&&rechargeRecord.size()>0) {
                    view.showRecords(rechargeRecord);
                } else {
                    view.showError("暂无充值记录");
                }
            }
        }));
        subscriptions.add(subscription);

    }


    @Override
    public void unsubscribe() {
        // clear() cancels pending requests but keeps the composite usable, so loadRecords can
        // register new requests after this.
        subscriptions.clear();
    }
}
