/*
 * Decides from the update info in the init reply whether the player sees no update, an optional
 * update or a forced one. It reports the outcome as "success" (go on) or "update" (an update is
 * taken or required). With an Activity context both dialogs go through DialogUtils; otherwise an
 * UpdateDialog is built once, kept in a field, and shown again if it is hidden. Both paths open
 * the download page through showWebNotice.
 */
package com.EldaLio.module.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.api.dao.UpdateDao;
import com.EldaLio.main.GameSdk;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.wight.DownloadDialog;
import com.EldaLio.wight.UpdateDialog;

/**
 * 更新公告 独立逻辑
 */
public class UpdateNoticeLogic {

    public Context context;
    public UpdateDialog forceUpdateDialog;// 强制升级弹框
    public UpdateDialog optionalUpdateDialog;// 可选升级弹框

    public UpdateNoticeLogic() {}

    public UpdateNoticeLogic(Context context) {
        this();
        this.context = context;
    }


    /**
     * 处理更新逻辑
     */

    public void handleUpdateInfo(UpdateDao update,final UpdateResultCallback resultCallback) {


        try {
            // The type is compared with the codes "0", "1" and "2", and any other code counts as
            // no update. A null update or type throws and falls into the catch, which also reports
            // "success".
            if (update.getUpdate().equals(TYPE_NONE)) {//不需要更新
                resultCallback.onResult("success");
            } else if (update.getUpdate().equals(TYPE_OPTIONAL)) {// 可选更新
                showOptionalUpdate(update.getContent(), update.getPath(),resultCallback);
            } else if (update.getUpdate().equals(TYPE_FORCED)) {// 强制升级
                showForceUpdate(update.getContent(), update.getPath());
                // Reported at once, before the player acts, so init never completes while a forced
                // update is required.
                resultCallback.onResult("update");
            }else{
                resultCallback.onResult("success");
            }
        } catch (Exception e) {
            // update info that can't be read (no type, content or path) does not hold up init
            Logger.log(" UpdateNoticeLogic --->  更新信息出错   :" + e.getMessage());
            resultCallback.onResult("success");
        }
    }

    /**
     * 强制更新
     */
    private void showForceUpdate(String content, final String url) {
        // Null text throws here and is caught in handleUpdateInfo. Empty text or an empty URL
        // shows nothing, yet the caller still reports "update".
        if (content.equals("") || url.equals("")) {
            return;
        }
        if (forceUpdateDialog == null) {
            // This path does not set forceUpdateDialog, so each call shows a new dialog.
            if(this.context instanceof Activity){
                DialogUtils.showDialog((Activity)context,content, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showWebNotice(url);
                    }
                },"立即更新");
                return;
            }
            forceUpdateDialog = new UpdateDialog(context, ResourceIds.getResourceId(context,
                    "OkGame_Dialog_theme", "style"), content, true,
                    new UpdateDialog.UpdateDialogListener() {
                        @Override
                        public void onUpdateClick(View view) {
                            // Buttons are matched by resource name, looked up at click time
                            // through ResourceIds.
                            if (view.getId() == ResourceIds.getResourceId(context,
                                    "button_updata", "id")) {
                                showWebNotice(url);
                            }
                        }
                    });
        }
        if(forceUpdateDialog!=null&&!forceUpdateDialog.isShowing()){
            // With cancel turned off, neither the back key nor an outside tap closes the dialog,
            // so only the update button responds.
            forceUpdateDialog.setCancelable(false);
            forceUpdateDialog.show();
            Window window = forceUpdateDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount=0.2f;
            window.setAttributes(params);
        }

    }

    /**
     * 选择更新
     */
    private void showOptionalUpdate(String content, final String url,final UpdateResultCallback resultCallback) {
        if (content.equals("") || url.equals("")) {
            // nothing to offer: init goes on as without an update
            resultCallback.onResult("success");
            return;
        }
        if (optionalUpdateDialog == null) {

            if(this.context instanceof Activity){

                // Confirm opens the download page and reports "update"; cancel reports "success"
                // so that init goes on.
                DialogUtils.showDialog((Activity) context,content, new DialogUtils.DialogCallback() {
                     @Override
                     public void onConfirm() {
                         showWebNotice(url);
                        resultCallback.onResult("update");
                     }

                     @Override
                     public void onCancel() {

                         // This branch never assigns optionalUpdateDialog, so the field is usually
                         // null here, and the check keeps dismiss from being called on null.
                         if(optionalUpdateDialog!=null) {
                             optionalUpdateDialog.dismiss();
                         }

                         resultCallback.onResult("success");

                     }
                },"立即更新","下次更新",true);
                return;
            }
                optionalUpdateDialog = new UpdateDialog(context, ResourceIds.getResourceId(context,
                        "OkGame_Dialog_theme", "style"), content, false,
                        new UpdateDialog.UpdateDialogListener() {
                            @Override
                            public void onUpdateClick(View view) {
                                if (view.getId() == ResourceIds.getResourceId(context,
                                        "button_updata", "id")) {
                                    showWebNotice(url);
                                    // Same outcomes as the DialogUtils path: the update button
                                    // gives "update", and the next-time button dismisses the
                                    // dialog and gives "success". Other clicks do nothing.
                                    resultCallback.onResult("update");
                                } else if (view.getId() == ResourceIds.getResourceId(context,
                                        "next_button_updata",
                                        "id")) {
                                    optionalUpdateDialog.dismiss();
                                    resultCallback.onResult("success");
                                }
                            }
                        });

        }
        if (optionalUpdateDialog != null&&!optionalUpdateDialog.isShowing()) {

            optionalUpdateDialog.setCancelable(false);
            optionalUpdateDialog.show();
            Window window = optionalUpdateDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount=0.2f;
            window.setAttributes(params);
        }
    }

    /**
     * 显示WebView地址
     */
    public void showWebNotice(String url) {
        try {
            // The download dialog is shown on GameSdk's stored activity rather than on this
            // context; any failure is logged and not passed on.
            DownloadDialog downloadDialog = new DownloadDialog(GameSdk.getInstance().activity, ResourceIds.getResourceId(context, "OkGame_Dialog_theme",
                    "style"), url);
            downloadDialog.show();
        } catch (Exception e) {
            Logger.log(" UpdateNoticeLogic --->  Downloadwebview  出错   :" + e.getMessage());
        }
    }

    /**
     * Update type codes as returned by UpdateDao.getUpdate().
     */
    private static final String TYPE_NONE="0";
    private static final String TYPE_OPTIONAL="1";
    private static final String TYPE_FORCED="2";

    /**
     * Receives "success" or "update", either at once or, for an optional update, when a button is
     * tapped.
     */
    public interface UpdateResultCallback{

      void onResult(String result);

    }
}
