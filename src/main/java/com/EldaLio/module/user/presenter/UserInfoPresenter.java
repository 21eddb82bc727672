/*
 * Presenter that registers itself with its view on construction and holds a CompositeSubscription
 * that unsubscribe clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.module.user.contract.UserInfoContract;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserInfoPresenter implements UserInfoContract.Presenter {

    private CompositeSubscription subscriptions;

    UserInfoContract.View view;

    private Subscription subscription;

    public UserInfoPresenter(UserInfoContract.View view){
        this.view = view;
        this.view.setPresenter(this);

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadUserInfo(Context context) {
        // Requires UserManager to hold a current user; a null user makes this throw
        // NullPointerException.
        String uid = UserManager.getInstance().getUser().getUid();


    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every held subscription but leaves the composite usable for new ones.
        subscriptions.clear();
    }
}
