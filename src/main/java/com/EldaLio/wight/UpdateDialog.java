package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.ResourceIds;

/**
 * 更新提示对话框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button nextButton;
    private Button updateButton;
    private WebView webView;
    private UpdateDialogListener listener;
    private View contentView;
    private boolean forceUpdate = false;
    private String url;

    public UpdateDialog(Context context, int themeResId, String url, boolean forceUpdate,
                        UpdateDialogListener listener) {
        super(context, themeResId);
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.forceUpdate = forceUpdate;
        contentView = LayoutInflater.from(context)
                .inflate(ResourceIds.getResourceId(context, "l_dialog_update", "layout"), null);

    }

    private static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    @Override
    public void onClick(View view) {
        listener.onUpdateClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        nextButton = (Button) findViewById(ResourceIds.getResourceId(context, "next_button_updata", "id"));
        updateButton = (Button) findViewById(ResourceIds.getResourceId(context, "button_updata", "id"));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) updateButton.getLayoutParams();
        webView = (WebView) findViewById(ResourceIds.getResourceId(context, "result_updata", "id"));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        if (CommonUtils.isValidUrl(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
        nextButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        if (forceUpdate) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(dpToPx(context, 50), 0, dpToPx(context, 50), 0);
            updateButton.setLayoutParams(params);
            nextButton.setVisibility(View.GONE);
        }
    }
    public interface UpdateDialogListener {
        void onUpdateClick(View view);
    }
}
