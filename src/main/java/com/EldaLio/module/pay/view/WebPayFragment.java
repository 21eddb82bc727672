/*
 * Loads a payment page from the url argument in a WebView and hands payment-app, mail and phone
 * links to other apps. onCreateView stores the activity as context, builds a loading dialog and
 * calls loadPayPage, which sets up the WebView and attaches a client that shows the dialog while a
 * page loads and hides it when loading ends. context is cleared in onDestroy, so WebView callbacks
 * that arrive later skip dialog and toast work.
 */
package com.EldaLio.module.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.wight.Loading.LoadingDialog;

public class WebPayFragment extends BackFragment {
    /**
     * Non-null from onCreateView until onDestroy; the client's callbacks check it before touching
     * the dialog or showing toasts.
     */
    private Context context;
    private WebView webView;
    private LoadingDialog loadingDialog = null;

    private void showLoading() {
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public void loadPayPage() {
        // The url argument comes from the screen that opened this one: a presenter pay URL or the
        // bank card pay URL.
        String url = this.getArguments().getString("url");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.setInitialScale(100);
        // A color of 0 is fully transparent, so whatever lies behind the WebView shows through.
        webView.setBackgroundColor(0);
        webView.setVerticalScrollbarOverlay(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (context != null)
                    hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(context != null)
                    showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself; handled stays
                // false for ordinary http and https pages, so they load in place.
                boolean handled = false;
                Logger.log("url ================> " + url);
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    //判断是否为微信、支付宝、邮件或电话的URL地址
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        //调用外部应用
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            startActivity(intent);
                            // After the link is handed to the other app, the hosting activity is
                            // finished.
                            getActivity().finish();
                            handled = true;
                        } catch (Exception e) {
                            // When no app opens the link, only weixin and alipays links get a
                            // prompt; mailto and tel failures pass silently, and handled stays
                            // false.
                            if (url.startsWith("weixin://")) {
                                if(context != null)
                                    ToastHelper.showToast(getActivity(), "请下载微信");
                            } else if (url.startsWith("alipays://")){
                                if(context != null)
                                    ToastHelper.showToast(getActivity(), "请下载支付宝");
                            }
                        }
                    }
                } else if (url.endsWith(".apk")) {
                    // The .apk link is handed to another app; the WebView loads it only when no app
                    // takes it.
                    Uri uriurl = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriurl);
                    try {
                        startActivity(intent);
                        handled = true;
                    } catch (Exception e) {
                        Logger.log("没有可以打开下载链接的应用");
                    }
                }

                return handled;
            }
        });
        Logger.log("==============================    " + url);
        this.webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_activity_web", "layout"), container, false);
        this.context = this.getActivity();
        this.webView = view.findViewById(ResourceIds.getIdRes(getActivity(), "webview"));
        // The dialog must exist before loadPayPage starts the first load, since onPageStarted
        // shows it; touches outside it don't close it.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this.getActivity()).setTheme(ResourceIds.getResourceId(getActivity(), "OkGame_Dialog_theme", "style")).create();
        this.loadingDialog.setCanceledOnTouchOutside(false);
        BaseAccountActivity accountActivity = (BaseAccountActivity) getActivity();
        accountActivity.hideAccountName(true);
        this.loadPayPage();
        return view;

    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        this.context = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        BaseAccountActivity accountActivity = (BaseAccountActivity) getActivity();
        accountActivity.setTitle("支付中心");
        accountActivity.setBackVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying open while the screen is not visible.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
