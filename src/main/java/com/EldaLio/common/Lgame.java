/*
 * Static entry point for the game. Each method checks its arguments and login state, then forwards
 * to the GameSdk singleton, mostly by posting onto the Activity's UI thread. init must come first,
 * because it stores the InitListener that login reuses to re-run initialisation while
 * AppConfig.sdkInitialized is false. Payment, extra data, role reset and sharing are gated on
 * UserManager's login flag, and the lifecycle methods pass Activity callbacks straight through.
 * Missing arguments go to toastOrThrowException, which toasts when GameSdk holds an activity and
 * throws otherwise.
 */
package com.EldaLio.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.ToastHelper;

public class Lgame {

    /**
     * Remembered from init so that login can forward re-init results to the game; null until init
     * has been called with a non-null Activity.
     */
    private static InitListener initListener;

    /**
     * 初始化游戏,启动SDK
     *
     * @param activity     当前页面
     * @param appId        开发者的appId
     * @param appKey       开发者的appKey
     * @param initListener 初始化侦听事件
     */
    public static void init(final Activity activity, String appId, String appKey, InitListener initListener) {

        // The parameter is declared as Activity, so this test is false only for null and acts as a
        // null check.
        if (activity instanceof Activity) {
            // The welcome screen is requested before GameSdk.init, and initListener is stored only
            // after both calls return.
            GameSdk.getInstance().showWelcome(activity);
            GameSdk.getInstance().init(activity, appId, appKey, initListener);
            Lgame.initListener = initListener;
        } else {
            Log.e("Lgame --> init() 失败"," 请在 Activity 中调用 初始化init()方法 ");
        }
    }

    /**
     * 登录账号,SDK未初始化时先重新初始化
     *
     * @param activity      当前页面
     * @param loginListener 登录侦听事件
     */
    public static void login(final Activity activity, final LoginListener loginListener) {
        // If init was never called, no listener is stored and the method returns at once: neither
        // the init listener nor loginListener is told anything. Otherwise the login continues
        // inside the re-init callbacks below.
        if (!AppConfig.sdkInitialized) {
            if (initListener != null) {
                // The login asked for goes on once the re-init has ended, or fails with it. The
                // game's own init, still running, may end here too: the login is handled once.
                GameSdk.getInstance().init(activity, new InitListener() {
                    private boolean loginHandled;

                    @Override
                    public void initSuccess(String msg) {
                        initListener.initSuccess(msg);
                        if (!loginHandled) {
                            loginHandled = true;
                            // Re-enters login, which checks AppConfig.sdkInitialized again before
                            // it can reach GameSdk.login.
                            login(activity, loginListener);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        initListener.fail(msg);
                        if (!loginHandled) {
                            loginHandled = true;
                            loginListener.fail(msg);
                        }
                    }
                });
            }
            // Returning here keeps GameSdk.login from running before initialisation; only the
            // callbacks above decide the outcome.
            return;
        }
        if (activity != null) {
            // GameSdk.login always runs on the UI thread, whatever thread called login.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdk.getInstance().login(activity, loginListener);
                }
            });
        } else {
            toastOrThrowException("Lgame --> login 登录账号接口必须传入 Activity");
        }
    }

    /**
     * 切换账号
     *
     * @param activity 当前页面
     */
    public static void logout(final Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logout is sent to GameSdk as a MSG_LOGOUT message rather than a direct call;
                    // the activity serves only to reach the UI thread.
                    GameSdk.getInstance().sendMessage(GameSdk.MSG_LOGOUT, "logout");
                }
            });
        } else {
            toastOrThrowException("Lgame --> logout切换账号接口必须传入 Activity");
        }
    }

    /**
     * 退出接口
     *
     * @param activity     当前页面
     * @param exitListener 退出侦听事件
     */
    public static void exit(final Activity activity,
                            final ExitListener exitListener) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdk.getInstance()
                            .exit(activity, exitListener);
                }
            });
        } else {
            toastOrThrowException("Lgame --> exit退出接口必须传入 Activity");
        }
    }

    /**
     * 获取用户登录状态
     *
     * @return 是否已登录
     */
    public static boolean getLoginState() {
        return GameSdk.getInstance().isLogin();
    }

    /**
     * 获取SDK渠道号
     *
     * @param activity 当前页面
     * @return 返回渠道号
     */
    public static String getAgent(Activity activity) {
        if (activity != null) {
            return GameSdk.getInstance().getAgent(activity);
        } else {
            // When GameSdk holds an activity, this toasts and returns an empty agent string;
            // otherwise it throws.
            return toastOrThrowException("Lgame --> getAgent获取应用渠道号必须传入 Activity");
        }

    }

    /**
     * 获取SDK融合渠道号
     *
     * @param activity 当前页面
     * @param key      渠道号名称
     * @return 渠道号
     */
    public static String getFuseAgent(Activity activity, String key) {
        if (activity != null) {
            // A null or empty key is refused with a toast and an empty result, and GameSdk is
            // never queried.
            if (TextUtils.isEmpty(key)) {
                ToastHelper.showToast(activity, "请传入要获取的参数名");
                return "";
            }
            return GameSdk.getInstance().getParam(activity, key);
        } else {
            return toastOrThrowException("Lgame --> getFuseAgent获取应用融合渠道号必须传入 Activity");
        }
    }

    /**
     * 获取当前SDK版本
     */
    public static String getVersion() {
        return GameSdk.getInstance().getSdkVersion();
    }

    /**
     * 是否显示欢迎动画
     *
     * @param auto 是否显示欢迎动画
     */
    public static void setWelcome(boolean auto) {
        GameSdk.getInstance().setShowWelcome(auto);
    }

    /**
     * 设置用户回调监听
     *
     * @param listenerInfo UserApiListenerInfo
     */
    public static void setUserListener(UserApiListenerInfo listenerInfo) {
        // A null listener goes to toastOrThrowException, so it toasts or throws and does not clear
        // the current listener.
        if (listenerInfo != null) {
            GameSdk.getInstance().setUserApiListener(listenerInfo);
        } else {
            toastOrThrowException("Lgame --> setUserListener退出回调接口必须传入 Activity");
        }

    }

    /**
     * 传递运行中的数据
     *
     * @param activity       当前页面
     * @param extraDataInfo 运行中的数据
     */
    public static void setExtraData(final Activity activity,
                                    final ExtraDataInfo extraDataInfo) {
        // With no logged-in user the data is dropped without any message, unlike payment, which
        // shows a toast.
        if(UserManager.getInstance().isLogin()){
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.getInstance().setExtraData(activity, extraDataInfo);
                    }
                });
            } else {
                toastOrThrowException("Lgame --> setExtraData退出接口必须传入 Activity");
            }
        }
    }

    /**
     * 支付
     *
     * @param activity    当前页面
     * @param paymentInfo 支付信息
     */
    public static void payment(final Activity activity, final PaymentInfo paymentInfo) {
        if(UserManager.getInstance().isLogin()){
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.getInstance().pay(activity, paymentInfo);
                    }
                });
            } else {
                toastOrThrowException("Lgame --> payment支付接口必须传入 Activity");
            }
        }else{
        	// Not logged in: GameSdk.pay is never reached, and the game gets only this toast, with
        	// no callback.
        	ToastHelper.showToast(activity, "请先登录");
        }

    }

    public static void roleOut(){
        // resetSaveState runs only for a logged-in user; otherwise roleOut does nothing.
        if(UserManager.getInstance().isLogin()) {
            GameSdk.getInstance().resetSaveState();
        }
    }

    /**
     * 调用分享接口
     *
     * @param activity 游戏的activity
     */
    public static void shareByType(Activity activity, String shareTitle, String sharetext, int shareType) {
        // Unlike the other entry points, a null activity here always throws without trying to
        // toast. The share call runs on the caller's thread, not through runOnUiThread.
        if (activity != null) {
            if(UserManager.getInstance().isLogin()){
                GameSdk.getInstance().share(activity, shareTitle, sharetext, shareType);
            }else{
            	ToastHelper.showToast(activity, "请先登录");
            }
        } else {
            throw new RuntimeException("shareToQQ接口请传入的Activity不能为空");
        }
    }

    //===================以下为生命周期接口===============

    /**
     * 创建
     *
     * @param activity 当前页面
     */
    public static void onCreate(Activity activity) {
        // Only starts sensor and stats setup; SDK initialisation itself happens in init.
        GameSdk.getInstance().initSensorAndStats(activity);

    }

    /**
     * 重启
     */
    public static void onRestart(Activity activity) {
        GameSdk.getInstance().onRestart(activity);
    }

    /**
     * 开始
     */
    public static void onStart(Activity activity) {
        GameSdk.getInstance().onStart(activity);
    }

    /**
     * 停止
     */
    public static void onStop(Activity activity) {
        GameSdk.getInstance().onStop(activity);
    }

    /**
     * 回到前台
     */
    public static void onResume(Activity activity) {
        GameSdk.getInstance().onResume(activity);
    }

    /**
     * 转到后台运行
     */
    public static void onPause(Activity activity) {
        GameSdk.getInstance().onPause(activity);
    }

    /**
     * 关闭
     */
    public static void onDestroy(Activity activity) {
        GameSdk.getInstance().onDestroy(activity);
    }

    /**
     * 当结果返回时候
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 当获取焦点的时候
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes toggle GameSdk's overlay: enabled when the window gains focus, disabled
        // when it loses it.
        GameSdk.getInstance().setOverlayEnabled(hasFocus);
    }

    /**
     * 收到新的Intent
     */
    public static void onNewIntent(Intent intent) {
        GameSdk.getInstance().onNewIntent(intent);
    }

    /**
     * 吐司或者抛出异常
     *
     * @param message 提示信息
     */
    private static String toastOrThrowException(String message) {
        // A null or empty message skips both branches and just returns; every caller here passes a
        // non-empty text.
        if (!TextUtils.isEmpty(message)) {
            if (GameSdk.getInstance().activity != null)
                ToastHelper.showToast(GameSdk.getInstance().activity, message);
            else
                throw new RuntimeException(message);
        }
        // Callers that must return a String, such as getAgent and getFuseAgent, pass this empty
        // string back to the game after the toast.
        return "";
    }

}
