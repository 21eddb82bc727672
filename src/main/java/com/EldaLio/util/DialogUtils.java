/*
 * Shows the SDK's Android alert dialogs from static helpers: message dialogs with a positive and
 * an optional negative button, a fixed four-item floating menu, and the confirmation shown before
 * the floating point is hidden. Every show path first dismisses the dialog held in the static
 * field and then stores the new one, so at most one tracked dialog is on screen. The public
 * wrappers turn an OnConfirmListener or ActionCallback into a DialogCallback and all end in the
 * private show method. That method does nothing for a null or finishing activity.
 */
package com.EldaLio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * SDK 通用弹窗: message dialogs with one or two buttons, the floating point's menu and its
 * hide confirmation. One dialog is tracked at a time.
 */
public class DialogUtils {

    /** 悬浮球被用户隐藏 */
    public static boolean pointHidden = false;

    /**
     * Replaced by every show and by showFloatMenu; dismiss closes it, and clear drops the
     * reference without closing it.
     */
    private static AlertDialog dialog;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface ActionCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Two-button callback; callers override either onConfirm/onCancel or onPositive/onNegative.
     */
    public static abstract class DialogCallback implements ActionCallback {
        /**
         * By default the button callbacks go on to onPositive and onNegative, which do nothing
         * unless overridden. A subclass that overrides onConfirm itself, as the wrappers below do,
         * never reaches onPositive.
         */
        public void onConfirm() {
            onPositive();
        }

        public void onCancel() {
            onNegative();
        }

        public void onPositive() {
        }

        public void onNegative() {
        }
    }

    public interface FloatMenuCallback {
        void onAccount();

        void onGiftBag();

        void onCustomerService();

        void onLogout();

        void onDismiss();
    }

    /**
     * False after clear even if the dialog is still on screen, because the reference is gone.
     */
    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Once cleared, dismiss can no longer reach a dialog that is still showing.
     */
    public static void clear() {
        dialog = null;
    }

    /**
     * Single-button form: a null negative label means show adds no second button, and cancelable
     * false keeps back and outside taps from closing it. With a null listener the button only
     * closes the dialog.
     */
    public static void showDialog(Activity activity, String msg, final OnConfirmListener listener, String positive) {
        show(activity, msg, new DialogCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, positive, null, false);
    }

    public static void showDialog(Activity activity, String msg, ActionCallback callback, String positive, String negative, boolean cancelable) {
        show(activity, msg, callback, positive, negative, cancelable);
    }

    /**
     * Cancelling with back or an outside tap closes the dialog without calling either callback
     * method, because no cancel listener is set.
     */
    public static void showConfirmDialog(Activity activity, String msg, ActionCallback callback) {
        show(activity, msg, callback, "确定", "取消", true);
    }

    /**
     * The cancel button goes to DialogCallback.onCancel and then onNegative, which is empty here,
     * so only the confirm button reaches the listener.
     */
    public static void showConfirmDialog(Activity activity, String msg, final OnConfirmListener listener) {
        show(activity, msg, new DialogCallback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        }, "确定", "取消", true);
    }

    /**
     * Not cancelable, so the user has to choose hide or cancel. This method leaves pointHidden
     * unchanged; the callback decides what hiding does.
     */
    public static void showHideConfirm(Activity activity, ActionCallback callback) {
        show(activity, "隐藏悬浮球？摇一摇手机可重新显示", callback, "隐藏", "取消", false);
    }

    /**
     * 悬浮菜单: 账号, 礼包, 客服, 注销
     */
    public static void showFloatMenu(Activity activity, final FloatMenuCallback callback) {
        // Closes the previous tracked dialog so that the menu replaces it.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"账号", "礼包", "客服", "注销"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Item indexes follow the array order 0 to 3, and any index past 2 is
                        // handled as logout.
                        if (which == 0) {
                            callback.onAccount();
                        } else if (which == 1) {
                            callback.onGiftBag();
                        } else if (which == 2) {
                            callback.onCustomerService();
                        } else {
                            callback.onLogout();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Runs on every dismissal: after an item tap, because an items list closes
                        // on click, and also when a later show dismisses the menu.
                        callback.onDismiss();
                    }
                })
                .show();
    }

    private static void show(Activity activity, String msg, final ActionCallback callback, String positive, String negative, boolean cancelable) {
        // For a null or finishing activity no dialog is built and no callback runs, and the
        // previous dialog stays as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismissing first keeps a single tracked dialog. Dismiss listeners on the old dialog
        // still fire, such as the floating menu's onDismiss.
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm();
                    }
                });
        // A null negative label leaves the dialog with only the positive button.
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    callback.onCancel();
                }
            });
        }
        // builder.show() creates and displays the dialog in one call, so the stored dialog is
        // already showing.
        dialog = builder.show();
    }
}
