package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.util.ResourceIds;

/**
 * 自動登錄對話框
 */
public class AutoLoginDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * 计时
     */
    private Handler timeoutHandler;

    private TextView switchAccountButton;

    private TextView accountText;

    /**
     * 帐号
     */
    private String account;

    private AutoLoginCallback callback;

    private boolean dismissed;

    public AutoLoginDialog(@NonNull Context context, int themeResId, AutoLoginCallback callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    public AutoLoginDialog(@NonNull Context context, int themeResId, String account,
                           AutoLoginCallback callback) {
        super(context, themeResId);
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(
                ResourceIds.getResourceId(context, "l_dialog_auto_login_k", "layout"), null);
        setContentView(contentView);

        accountText = (TextView) contentView.findViewById(
                ResourceIds.getIdRes(context, "k_dialog_auto_login_account"));
        switchAccountButton = (TextView) contentView.findViewById(
                ResourceIds.getIdRes(context, "k_dialog_auto_login_switch_account"));
        switchAccountButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(account)) {
            accountText.setText("账号 " + account + " 登录中...");
        }
        startTimeout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        dismissed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        callback.onSwitchAccount();
        dismissed = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getResourceId(
                context, "k_dialog_auto_login_switch_account", "id")) {
            callback.onSwitchAccount();
            dismissed = true;
        }
    }

    public interface AutoLoginCallback {

        /**
         * 登录超时
         */
        void onTimeout();

        /**
         * 手动切换帐号
         */
        void onSwitchAccount();
    }

    private void startTimeout() {
        timeoutHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!dismissed) {
                    callback.onTimeout();
                }
                return false;
            }
        });
        timeoutHandler.sendEmptyMessageDelayed(0, 2000);
    }
}
