/*
 * Shows either the privacy statement or the service agreement as a web page inside
 * BaseAccountActivity. onCreateView inflates the layout, passes it to viewPostHeightToActivity,
 * prepares the WebView and adjusts the host's header. onStart then picks the page and title from
 * the protocol_Type argument. The casts require the host activity to be a BaseAccountActivity.
 */
package com.EldaLio.module.login.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.ResourceIds;

public class ProtocolFragment extends BackFragment {
    private WebView webView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getResourceId(getActivity(), "l_frg_protocol_k", "layout"), container, false);
        viewPostHeightToActivity(rootView);
        webView = (WebView) rootView.findViewById(ResourceIds.getResourceId(getActivity(), "k_frg_protocol_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so whatever is behind the WebView shows through.
        webView.setBackgroundColor(0);
        ((BaseAccountActivity) getActivity()).setBackVisible(false);
        ((BaseAccountActivity) getActivity()).hideAccountName(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // Without arguments no page is loaded and the title is left unchanged.
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so only an explicit 1 selects the privacy
            // page; 2, 0 or any other value falls through to the service agreement.
            int protocolType = bundle.getInt("protocol_Type");
            // 根据不同的类型 加载不同的webView
            if (protocolType == 1) {
                ((BaseAccountActivity) getActivity()).setTitle("隐私声明");
                String url = AppConfig.privacyUrl;
                webView.loadUrl(url);
            } else {
                ((BaseAccountActivity) getActivity()).setTitle("服务协议");
                String url = AppConfig.serviceUrl;
                webView.loadUrl(url);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
