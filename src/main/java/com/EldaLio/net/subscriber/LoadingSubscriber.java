/*
 * Connects an Rx request to a ResultCallback and can show a modal loading dialog. onStart shows
 * the dialog when a subscription begins, and onNext, onError, onCompleted or cancel hide it.
 * Results are handed on as strings. Errors are turned into short user-facing text before
 * onFailure.
 */
package com.EldaLio.net.subscriber;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.wight.Loading.LoadingDialog;

import rx.Subscriber;

public class LoadingSubscriber<T> extends Subscriber<T> implements Cancelable {

    private LoadingDialog dialog = null;
    private Context context;
    private ResultCallback<T> callback;

    private Boolean showLoading;

    public LoadingSubscriber(Boolean showLoading, Context context, ResultCallback<T> callback) {
        this.showLoading = showLoading;
        this.context = context;
        this.callback = callback;
        // The dialog exists only when loading is requested and a context is given; otherwise
        // showDialog and hideDialog do nothing. The theme is looked up by resource name at
        // runtime.
        if (this.showLoading && this.context != null) {
            dialog = new LoadingDialog.LoadingDialogBuilder(context).setTheme(ResourceIds.getResourceId(this.context,"OkGame_Dialog_theme","style")).create();
            // Touches outside the dialog do not dismiss it, so it stays until the request ends or
            // cancel is called.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showDialog() {
        if (showLoading) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void hideDialog() {
        if (showLoading) {
            if (dialog != null && dialog.isShowing()) {
                //hide dialog
                dialog.dismiss();
            }
        }
    }

    @Override
    public void cancel() {
        hideDialog();
        // The guard means a second cancel, or one after the stream has ended, does not unsubscribe
        // again.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onCompleted() {
        hideDialog();
    }

    @Override
    public void onError(Throwable e) {
        hideDialog();
        String errorMsg = "";
        // Checks run in order against the exception text. Timeout, JSON, state and connection
        // failures give an empty message. A 404 or an unresolved host gives fixed text, and
        // anything else passes the full text. For example, "java.net.SocketTimeoutException:
        // timeout" matches the first check, so errorMsg is "".
        if (e instanceof java.lang.Exception) {
            String tmpstr = e.toString();
            if (!TextUtils.isEmpty(tmpstr)) {
                if (tmpstr.contains("SocketTimeoutException")) {
                    errorMsg = "";
                } else if (tmpstr.contains("JsonSyntaxException")) {
                    errorMsg = "";
                } else if (tmpstr.contains("IllegalStateException")) {
                    errorMsg = "";
                } else if (tmpstr.contains("timeout")) {
                    errorMsg = "";
                } else if (tmpstr.contains("HTTP 404 Not Found")) {
                    errorMsg = "请求接口出错-404";
                } else if (tmpstr.contains("No address associated with hostname")) {
                    errorMsg = "无法连接到API地址";
                } else if (tmpstr.contains("ConnectException")) {
                    errorMsg = "";
                } else {
                    errorMsg = "" + tmpstr;
                }
            }
            Logger.log(errorMsg + " --->  " + tmpstr);
        } else {
            // Server errors from ResponseMapper arrive as java.lang.Error, which is not an
            // Exception. They take this branch, so the server's message is passed on as it is.
            errorMsg = e.getMessage();
        }

        // With no network available, the message is cleared whatever the cause.
        if (!CommonUtils.isNetworkAvailable(context)) {
            errorMsg = "";
        }
        if (callback != null) {
            callback.onFailure(errorMsg);
        }
    }

    @Override
    public void onNext(T entity) {
        hideDialog();
        //数据返回
        if (callback != null) {
            // The cast assumes T is String, which holds for the Subscriber<String> that
            // ApiClient's methods take.
            callback.onSuccess((String)entity);
        }
    }

    @Override
    public void onStart() {
        // Rx calls onStart inside subscribe before the request runs, so the dialog appears on the
        // thread that subscribes.
        super.onStart();
        showDialog();
    }
}
