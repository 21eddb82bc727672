/*
 * Shows a full-screen announcement dialog with the given text and reports back through
 * NoticeCallback once its button is tapped. showNotice builds the NoticeDialog, shows it, and only
 * then resizes its window, so the layout changes act on a window that already exists. The dialog
 * is kept in a public field so that the click handler can dismiss it.
 */
package com.EldaLio.module.bootstrap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.wight.NoticeDialog;

/**
 *  公告弹框的逻辑
 */
public class AnnouncementDialogLogic {

    private Context context;

    public NoticeDialog noticeDialog;

    public AnnouncementDialogLogic() {}

    public AnnouncementDialogLogic(Context context){
        this();
        this.context = context;
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel: at density 3.0, 30dp gives 90.5,
     * which the cast turns into 90.
     */
    private static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Null or empty content shows nothing and never calls the callback, so callers check the
     * content first.
     */
    public void showNotice(String content, final NoticeCallback callback) {


        // 显示公告
        if (!TextUtils.isEmpty(content)) {
            noticeDialog = new NoticeDialog(context, "公告", content, new NoticeDialog.OnNoticeClickListener() {
                @Override
                public void onClick(NoticeDialog noticeDialog, View view) {

                    AnnouncementDialogLogic.this.noticeDialog.dismiss();

                    callback.onResult("success");

                }
            });
            noticeDialog.show();
            Window window = noticeDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

            // the margins are fractions of the screen: 30dp of its width and of its height
            attributes.horizontalMargin = dp2px(context, 30) / (float) context.getResources().getDisplayMetrics().widthPixels;
            // For a screen 1920 pixels high at density 3.0, the vertical margin is 90/1920, about
            // 0.047.
            attributes.verticalMargin = dp2px(context, 30) / (float) context.getResources().getDisplayMetrics().heightPixels;
            window.setAttributes(attributes);
            window.setDimAmount(0.6f);
        }
    }

    public interface NoticeCallback{

        void onResult(String result);
    }
}
