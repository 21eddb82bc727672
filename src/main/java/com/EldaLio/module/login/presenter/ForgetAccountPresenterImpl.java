/*
 * Retrieves a list of accounts for recovery. It signs parameters built from the context alone,
 * asks ApiClient for the account list, and gives the view either a non-empty list or a message.
 * Network errors and an empty result both end in view.showMessage, so the view handles every
 * failure through one method. Pending requests are held in a composite that unsubscribe clears.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.AccountRecord;
import com.EldaLio.api.dao.AccountListResponse;
import com.EldaLio.module.login.contract.ForgetAccountContract;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.util.Logger;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 找回账号
 */
public class ForgetAccountPresenterImpl implements ForgetAccountContract.ForgetAccountPresenter {
    private ForgetAccountContract.ForgetAccountView view;
    private CompositeSubscription subscriptions;
    private Subscription subscription;

    public ForgetAccountPresenterImpl(ForgetAccountContract.ForgetAccountView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void unsubscribe() {
        // clear() cancels outstanding lookups but keeps the composite open, so loadAccounts can
        // still be called afterwards.
        subscriptions.clear();
    }

    @Override
    public void loadAccounts(Context context) {
        String params = ParamSigner.signParams(ParamsBuilder.buildFindAccountParams(context), AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix);
        subscription = ApiClient.getInstance().requestFindAccount(params, new LoadingSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                view.showMessage(message);
            }

            @Override
            public void onSuccess(String str) {
                // The raw body is logged before parsing, so a format that does not map to
                // AccountListResponse still shows up in the log.
                Logger.info("找回账号  == "+str);
                // The body is parsed as an AccountListResponse and only its account list is kept;
                // if the list field is absent, Gson leaves it null.
                List<AccountRecord>accounts =new Gson().fromJson(str,AccountListResponse.class).getAccounts();
                // Null and empty both count as no result. For example, a body with a zero-length
                // list takes the else branch and shows the not-found text instead of an empty
                // list.
                if(accounts!=null&&accounts.size()>0){
                    view.showAccounts(accounts);
                }else {
                    view.showMessage("找不到账号");
                }
            }
        }));

        subscriptions.add(subscription);
    }
}
