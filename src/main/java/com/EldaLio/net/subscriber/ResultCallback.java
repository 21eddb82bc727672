package com.EldaLio.net.subscriber;

/**
 * 请求结果回调: LoadingSubscriber calls onSuccess with the decoded data, or onFailure with the
 * message. Callers override the failure under one of its three names.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(String data);

    /**
     * A failure passes down a chain: onFailure calls onFail, which calls onError. The presenters
     * override onFail, so they also catch onFailure calls.
     */
    public void onFailure(String msg) {
        onFail(msg);
    }

    public void onFail(String msg) {
        onError(msg);
    }

    /**
     * Empty by default, so a failure is dropped when none of the three methods is overridden.
     */
    public void onError(String msg) {
    }
}
