/*
 * A notice dialog that finds its theme, layout and views by resource name and fills in the title
 * and content passed to the constructor. Back and outside taps can't cancel it, and the close
 * button only passes the click on, so the listener has to dismiss the dialog and carry on with
 * whatever waits for it. The listener is called without a null check, so it must be non-null.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.util.ResourceIds;

/**
 * 公告弹窗: title, content and a close button that hands the click to the listener.
 */
public class NoticeDialog extends Dialog {

    private String title;
    private String content;
    private OnNoticeClickListener listener;

    public NoticeDialog(Context context, String title, String content, OnNoticeClickListener listener) {
        // The style id is looked up while the constructor's arguments are evaluated, because
        // Dialog takes its theme only in the constructor.
        super(context, ResourceIds.getResourceId(context, "OkGame_Dialog_theme", "style"));
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getResourceId(getContext(), "l_dialog_notice", "layout"));
        setCancelable(false);
        ((TextView) findViewById(ResourceIds.getResourceId(getContext(), "l_dialog_notice_title"))).setText(title);
        ((TextView) findViewById(ResourceIds.getResourceId(getContext(), "l_dialog_notice_content"))).setText(content);
        findViewById(ResourceIds.getResourceId(getContext(), "l_dialog_notice_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NoticeDialog.this, v);
            }
        });
    }

    public interface OnNoticeClickListener {
        void onClick(NoticeDialog noticeDialog, View view);
    }
}
