/*
 * Serves as the game's entry point to the SDK: a lazily created singleton that starts init, login,
 * payment, role reporting, sharing and exit, and passes the host Activity's lifecycle calls on to
 * the floating point widget and the analytics libraries. Results come back as messages posted to a
 * main-looper Handler, which dispatches them by what-code to the stored InitListener,
 * LoginListener or UserApiListenerInfo and updates shared flags. The static loggedIn flag, the
 * AppConfig fields and the current activity are shared state: they are written by login handling
 * and read by the point widget, the exit dialog and the lifecycle hooks. share signs its request
 * with the secretToken stored by a successful login, and onDestroy unregisters the sensor listener
 * that initSensorAndStats registers.
 */
package com.EldaLio.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.EldaLio.config.AppConfig;
import com.EldaLio.api.params.ParamsBuilder;
import com.EldaLio.api.dao.LoginDao;
import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.ShakeSensorEventListener;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.module.bootstrap.RoleInfoReporter;
import com.EldaLio.module.bootstrap.SdkInitializer;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.payment.PaymentOrderManager;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.net.client.ParamSigner;
import com.EldaLio.net.subscriber.LoadingSubscriber;
import com.EldaLio.net.subscriber.ResultCallback;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.ActivityStack;
import com.EldaLio.util.CommonUtils;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.util.ToastHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.ExitDialog;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Des: sdk主要api功能类
 * <p>包含以下主要功能接口：
 * {@link #login(Activity, LoginListener)} · 用户登录
 * {@link #pay(Activity, PaymentInfo)} · 用户支付
 * {@link #setExtraData(Activity, ExtraDataInfo)} · 设置玩家信息
 * </p>
 */
public class GameSdk {

	/**
	 * 成功登陆信息
	 */
	public final static int MSG_LOGIN_INFO = 1001;
	/**
	 * 文本信息
	 */
	public final static int MSG_INFO_TEXT = 1002;

	/** 初始化成功 */
	public final static int MSG_INIT_SUCCESS = 0;
	/** 初始化失败 */
	public final static int MSG_INIT_FAIL = 1;
	/** 登陆成功 */
	public final static int MSG_LOGIN_SUCCESS = 2;
	/** 登陆失败 */
	public final static int MSG_LOGIN_FAIL = 3;
	/** 保留 */
	public final static int MSG_RESERVED_4 = 4;
	/** 保留 */
	public final static int MSG_RESERVED_5 = 5;
	/** 登出 */
	public final static int MSG_LOGOUT = 6;
	/** 登录状态下显示悬浮窗 */
	public final static int MSG_SHOW_POINT = 7;
	/** 带提示信息的登出 */
	public final static int MSG_LOGOUT_WITH_MESSAGE = 8;


	/**
	 * Login-type labels; onLoginResult passes the same strings to EventUtils.setLogin as literals
	 * rather than through these constants.
	 */
	public final static String FAST_LOGIN = "fast_login";
	public final static String ACCOUNT_LOGIN = "account_login";
	public final static String PHONE_LOGIN= "phone_login";


	/**
	 * Written by setUserApiListener and called by MSG_LOGOUT; while it is unset, the logout
	 * callback's exception is swallowed and the game gets no notice.
	 */
	public static UserApiListenerInfo userApiListener;
	private static  InitListener initListener;
	private static LoginListener loginListener;
	private static SensorManager sensorManager;
	/**
	 * Set true only in onLoginResult and cleared on login failure, logout and logout-with-message;
	 * it gates every show of the point widget and the exit dialog's re-show.
	 */
	private static boolean loggedIn = false;
	/**
	 * One-shot flag: showWelcome clears it after adding the overlay, so each setShowWelcome(true)
	 * yields at most one overlay.
	 */
	private static boolean showWelcome = false;
	private static GameSdk instance = null;

	private ShakeSensorEventListener shakeListener;
	private ExitDialog exitDialog;
	/**
	 * Held so that MSG_LOGOUT_WITH_MESSAGE can close an open account screen before logging out.
	 */
	private BaseAccountActivity accountActivity;
	/**
	 * Last Activity passed to login, pay or init; onLoginResult builds the point widget on it and
	 * the logout toast uses it.
	 */
	public Activity activity;
	/**
	 * Set only by MSG_LOGOUT; together with loggedIn being false, it makes login open the
	 * switch-account screen instead of the plain login screen.
	 */
	private boolean loggedOut;



	//获取单例
	public static GameSdk getInstance() {
		// Off the main thread, the exception is created and caught at once, so only a stack trace
		// is printed and the instance is still returned.
		if (Looper.myLooper() != Looper.getMainLooper()){
			try {
				throw new Exception("The OkGameSDK 必须在主线程调用");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			synchronized (GameSdk.class) {
				if (instance == null) {
					instance = new GameSdk();
				}
			}
		}
		return instance;
	}

	/**
	 * handler 回调
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					// Each listener call is wrapped, so a listener that was never set or a msg.obj
					// of the wrong type is dropped silently.
					case MSG_INIT_SUCCESS:
						try {
							initListener.initSuccess((String) msg.obj);
						} catch (Exception ignored) {
						}
						break;

					case MSG_INIT_FAIL:
						try {
							initListener.fail((String) msg.obj);
						} catch (Exception ignored) {
						}
						break;

					case MSG_LOGIN_SUCCESS:
						try {
							loginListener.loginSuccess(msg.obj);
						} catch (Exception ignored) {
						}
						break;

					case MSG_LOGIN_FAIL:
						try {
							// State is cleared before the game's fail callback runs, so the
							// callback already sees no stored user.
							loggedIn = false;
							UserManager.getInstance().cleanUser();
							loginListener.fail((String) msg.obj);
							OnLineUser.getInstance().resetAlreadySave();
						} catch (Exception ignored) {
						}
						break;

					case MSG_LOGOUT:
						try {
							// Flags and the stored user are cleared before onLogout, so the game
							// sees a logged-out state inside its callback, and the next login goes
							// to the switch-account screen.
							AppConfig.isLogout = true;
							loggedIn = false;
							loggedOut = true;
							UserManager.getInstance().cleanUser();
							userApiListener.onLogout(msg.obj);
							OnLineUser.getInstance().resetAlreadySave();
						} catch (Exception ignored) {
						}
						break;

					case MSG_SHOW_POINT:
						// Shown only when logged in and when neither the exit dialog nor a
						// DialogUtils dialog is open; for example, a delayed MSG_SHOW_POINT that
						// arrives while the exit dialog is up does nothing.
						if (loggedIn && !(exitDialog != null && exitDialog.isShowing()) && !DialogUtils.isShowing()) {
							AppConfig.pointVisible = true;
							PointManager.getInstance().show();
							DialogUtils.pointHidden = false;
						}
						break;

					case MSG_LOGOUT_WITH_MESSAGE:
						// UI is torn down first, then the cleanup is posted as a separate
						// MSG_LOGOUT; loggedIn is cleared at once, so a MSG_SHOW_POINT handled in
						// between cannot bring the widget back.
						PointManager.getInstance().hide();
						DialogUtils.dismiss();
						if (accountActivity != null) {
							accountActivity.closeAccount();
						}
						ToastHelper.showToast(activity, (String) msg.obj);
						GameSdk.this.sendMessage(MSG_LOGOUT, "logout");
						loggedIn = false;
						break;

					case MSG_LOGIN_INFO:
						// Any other object type is ignored without a callback.
						if (msg.obj instanceof LoginDao) {
							onLoginResult((LoginDao) msg.obj);
						}
						break;

					case MSG_INFO_TEXT:
						handleStringMessage((String) msg.obj);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};



	/**
	 * 登陆成功之后的处理
	 */
	private void onLoginResult(LoginDao info) {
		// Reached from MSG_LOGIN_INFO. It closes the SDK screens, copies the server flags into
		// AppConfig, saves the user, creates the point widget, posts the success callback and then
		// reports analytics.
		if (null == info)
			return;
		Logger.debug("登录成功  ---> " + info.toString());

		// The SDK's own activities are finished before the point widget is created on
		// this.activity, so the widget attaches to the game screen.
		ActivityStack.finishAll();

		// The server marks each flag with 0. For example, idCard 0 gives idCardFlag true and any
		// other value gives false; oneKey and mobile follow the same rule, and mobileNum is copied
		// only when mobile is 0.
		if (info.getIdCard() == 0) {
			AppConfig.idCardFlag = true;
		} else {
			AppConfig.idCardFlag = false;
		}

		if (info.getOneKey() == 0) {
			AppConfig.oneKeyFlag = true;
		} else {
			AppConfig.oneKeyFlag = false;
		}

		if (info.getMobile() == 0) {
			AppConfig.mobileFlag = true;
			AppConfig.mobileNum = info.getMobileNum();
		} else {
			AppConfig.mobileFlag = false;
		}

		// userName is preferred and accountName is the fallback; the LoginMessageInfo below makes
		// the same choice, so the stored user and the callback agree.
		if (!TextUtils.isEmpty((info.getUserName()))) {
			UserManager.getInstance().saveUser(info.getUserName(), info.getLoginMsg(), info.getUserCode());
		} else {
			UserManager.getInstance().saveUser(info.getAccountName(), info.getLoginMsg(), info.getUserCode());
		}
		AppConfig.accountName = info.getAccountName();
		AppConfig.userCode = info.getUserCode();
		AppConfig.loginMsg = info.getLoginMsg();
		AppConfig.secretToken = info.getSecretToken();
		PointManager.getInstance().create(activity);

		LoginMessageInfo loginMessageInfo = new LoginMessageInfo();
		loginMessageInfo.setUserCode(info.getUserCode());
		if (TextUtils.isEmpty(info.getUserName())) {
			loginMessageInfo.setUserName(info.getAccountName());
		} else {
			loginMessageInfo.setUserName(info.getUserName());
		}
		loginMessageInfo.setLoginToken(info.getLoginToken());
		// The success callback runs on a later handler pass, so by the time the game receives it,
		// loggedIn and isLogout already reflect the login.
		loggedIn = true;

		AppConfig.isLogout = false;
		sendMessage(MSG_LOGIN_SUCCESS, loginMessageInfo);

		if (AppConfig.jrttInitialized) {
			TeaAgent.setUserUniqueID(info.getUserCode());
			Logger.debug("今日头条  --> AppLog.setUserUniqueID  -->  " + info.getUserCode());

			// Register codes 1 to 6 map to method names, and 0 means no registration. For example,
			// 2 gives "account_register"; any other code leaves the name empty and nothing is
			// reported.
			int register = info.getRegister();
			if (register != 0) {
				String register_method = "";
				switch (register) {
					case 1:
						register_method = "phone_register";
						break;

					case 2:
						register_method = "account_register";
						break;

					case 3:
						register_method = "one_key_register";
						break;

					case 4:
						register_method = "phone_verification_code_register";
						break;

					case 5:
						register_method = "fast_game_register";
						break;

					case 6:
						register_method = "fuse_register";
						break;

				}
				if (!TextUtils.isEmpty(register_method)) {
					EventUtils.setRegister(register_method, true);
				}
			}

			// The newest saved switch-account entry (the list's last) decides which login event is
			// reported. An empty list reports nothing.
			List<LoginUser> switchUsers = UserStore.loadSwitchUsers();
			if (switchUsers != null && switchUsers.size() > 0) {
				LoginUser loginUser = switchUsers.get(switchUsers.size() - 1);
				if (loginUser != null) {
					LoginUser.LoginType login_type = loginUser.getType();
					// A stored type outside these three cases reports no login event.
					switch (login_type) {
						case FAST_LOGIN:
							EventUtils.setLogin("fast_login", true);
							Logger.debug("今日头条  --> 登录  EventUtils.setLogin  -->  fast_login");
							break;
						case ACCOUNT_PWD:
							EventUtils.setLogin("account_login", true);
							Logger.debug("今日头条  --> 登录  EventUtils.setLogin  -->  account_login");
							break;
						case PHONE_CODE:
							EventUtils.setLogin("phone_login", true);
							Logger.debug("今日头条  --> 登录  EventUtils.setLogin  -->  phone_login");
							break;
					}
				}
			}


		}


		// The same register mapping is reported to GDTAction as a JSON object under
		// REGISTER_METHOD. It runs independently of the block above, so both libraries can report
		// one registration.
		if (AppConfig.gdtEnabled) {
			int register = info.getRegister();
			if (register != 0) {
				String register_method = "";
				switch (register) {
					case 1:
						register_method = "phone_register";
						break;

					case 2:
						register_method = "account_register";
						break;

					case 3:
						register_method = "one_key_register";
						break;

					case 4:
						register_method = "phone_verification_code_register";
						break;

					case 5:
						register_method = "fast_game_register";
						break;

					case 6:
						register_method = "fuse_register";
						break;

				}
				if (!TextUtils.isEmpty(register_method)) {
					JSONObject object = new JSONObject();
					try {
						object.put("REGISTER_METHOD", register_method);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GDTAction.logAction("REGISTER", object);
				}
			}
		}
	}



	/**
	 * 处理string 信息
	 */
	private void handleStringMessage(String msg) {
	}

	/**
	 * 检查玩家信息接口参数是否缺失
	 */
	private boolean checkExtraData(Activity activity, ExtraDataInfo userBean) {
		// Appends one labelled line for each empty field in a fixed order and returns true when
		// any is missing, which makes setExtraData abort. For example, an empty RoleId and Level
		// give two lines in a single long toast and a log entry, and the result is true.
		boolean retu = false;
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(userBean.getUserCode())) {
			sb.append("UserCode  " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(userBean.getScene_Id())) {
			sb.append("场景id --> Scene_Id " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(userBean.getRoleId())) {
			sb.append("角色id --> RoleId " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(userBean.getRoleName())) {
			sb.append("角色名 --> RoleName " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(userBean.getLevel())) {
			sb.append("角色等级 --> Level " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(userBean.getServerId())) {
			sb.append("区服id --> ServerId " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(userBean.getServerName())) {
			sb.append("区服名称 --> ServerName " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(userBean.getCurrency())) {
			sb.append("余额 --> Currency " + "\n");
			retu = true;
		}
		if (retu) {
			if (!TextUtils.isEmpty(sb.toString())) {
				ToastHelper.showToast(activity, "玩家信息接口 参数缺失 ： \n " + sb.toString(), true);
				Log.e("Lgame.setExtraData --> ", "玩家信息接口 参数缺失 ： \n " + sb.toString());
			}
		}
		return retu;
	}

	/**
	 * 检查充值接口参数是否缺失
	 */
	private boolean checkPaymentInfo(Activity activity, PaymentInfo paymentInfo) {
		// Same scheme as checkExtraData over nine fields including ProductId and BillNo; true
		// means pay places no order.
		boolean retu = false;
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(paymentInfo.getUserCode())) {
			sb.append("UserCode  " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getProductId())) {
			sb.append("商品id --> ProductId " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getBillNo())) {
			sb.append("订单id --> BillNo " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getRoleId())) {
			sb.append("角色id --> RoleId " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getRoleName())) {
			sb.append("角色名 --> RoleName " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getLevel())) {
			sb.append("角色等级 --> Level " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getServerId())) {
			sb.append("区服id --> ServerId " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getServerName())) {
			sb.append("区服名称 --> ServerName " + "\n");
			retu = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getCurrency())) {
			sb.append("余额 --> Currency " + "\n");
			retu = true;
		}
		if (retu) {
			if (!TextUtils.isEmpty(sb.toString())) {
				ToastHelper.showToast(activity, "充值接口 参数缺失 ： \n " + sb.toString(), true);
				Log.e("Lgame.payment --> ", "充值接口 参数缺失 ： \n " + sb.toString());
			}
		}
		return retu;
	}

	/**
	 * 获取metaData中配置的参数
	 */
	public String getParam(Activity activity, String key) {
		// A null or empty key shows a toast and returns "" without reading the manifest metadata.
		if (TextUtils.isEmpty(key)) {
			ToastHelper.showToast(activity, "请传入要获取的参数名");
			return "";
		}
		return CommonUtils.getMetaData(activity, key);
	}

	public void sendEmptyMessage(int what) {
		// obtainMessage takes a pooled Message bound to the handler, so the three senders differ
		// only in obj and timing, and dispatch always happens on the main thread.
		Message message = handler.obtainMessage();
		message.what = what;
		handler.sendMessage(message);
	}

	public void sendMessage(int what, Object obj) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	public void sendMessageDelayed(int what, Object obj, int delayMillis) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		// delayMillis is counted from now; the message then goes through the same switch as an
		// immediate one.
		handler.sendMessageDelayed(message, delayMillis);
	}


	/**
	 * 显示欢迎页面
	 */
	public void showWelcome(final Activity activity) {
		if (showWelcome) {
			// The layout is added straight to the window's decor view, so it covers the whole
			// screen above the game's content.
			final ViewGroup decorViews = (ViewGroup) activity.getWindow().getDecorView();
			int layoutId = ResourceIds.getResourceId(activity, "l_wecome", "layout");
			final ViewGroup welcomeLayout = (ViewGroup) activity.getLayoutInflater().inflate(layoutId, null);
			decorViews.addView(welcomeLayout);
			// The empty listener consumes taps, so they don't reach game views beneath the
			// overlay.
			welcomeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// Alpha goes from 1.0 to 1.0, so the overlay stays fully opaque; the animation only
			// times its removal after 3000 ms.
			AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
			animation.setDuration(3000);
			animation.setAnimationListener(new AlphaAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					welcomeLayout.clearAnimation();
					decorViews.removeView(welcomeLayout);
				}
			});
			welcomeLayout.startAnimation(animation);
			showWelcome = false;
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Shows the exit dialog; confirming it exits the program
	 */
	public void exit(final Activity activity, final ExitListener listener) {

		// The point widget is hidden for the dialog, unless DialogUtils has already hidden it.
		if (!DialogUtils.pointHidden)
			PointManager.getInstance().hide();

		exitDialog = new ExitDialog(activity, ResourceIds.getResourceId(activity, "OkGame_Dialog_theme", "style"), new ExitDialog.ExitDialogListener() {
			@Override
			public void onExitClick(View v) {
				// Button ids are resolved by resource name at click time. Confirming clears the
				// analytics user id, shuts down the online-user tracker, notifies the game,
				// finishes the activity and then kills the process.
				if (v.getId() == ResourceIds.getResourceId(activity, "dialog_exit", "id")) {
					if (AppConfig.jrttInitialized)
						TeaAgent.setUserUniqueID(null);

					OnLineUser.getInstance().shutDown();

					listener.ExitSuccess("exit");
					if (null != activity) {
						activity.finish();
					}
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else if (v.getId() == ResourceIds.getResourceId(activity, "dialog_cancel", "id")) {
					// Cancel reports "fail" and restores the point widget; the dismiss listener
					// below repeats that show, so show can run twice on this path.
					listener.fail("fail");
					if (loggedIn && !DialogUtils.pointHidden)
						PointManager.getInstance().show();
				}
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
		// The listener also covers dismissal by the back key, restoring the widget whenever the
		// dialog goes away without the process ending.
		exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (loggedIn && !DialogUtils.pointHidden)
					PointManager.getInstance().show();
			}
		});

	}

	/**
	 * Complete the user to enter the game scene information submitted to the server
	 */
	public void setExtraData(Activity activity, ExtraDataInfo userBean) {
		// A null activity returns silently; a null bean shows a toast, and nothing is submitted in
		// either case.
		if (null == activity)
			return;
		if (null == userBean) {
			ToastHelper.showToast(activity, "玩家信息接口 ExtraDataInfo 对象不能为null ");
		} else {
			// Required fields are checked for these three scene ids and for a missing one. Any other
			// scene id is submitted unchecked.
			boolean checkFields = (TextUtils.isEmpty(userBean.getScene_Id()) || userBean.getScene_Id().equals("enterServer") || userBean.getScene_Id().equals("createRole") || userBean.getScene_Id().equals("levelUp"));
			if (checkFields && checkExtraData(activity, userBean)) {
				return;
			}
			new RoleInfoReporter().submitRoleInfo(activity, userBean);
			// Only enterServer records the online role, pairing the server and role with the
			// stored user's name.
			if (userBean.getScene_Id().equals("enterServer")) {
				OnLineUser.getInstance().setContext(activity);
				OnLineUser.getInstance().saveOnLineRoleInfo(userBean.getServerId(), userBean.getServerName(), userBean.getRoleId(), userBean.getRoleName(),
						UserManager.getInstance().getUser().getUserName());
			}
		}
	}

	public void login(Activity activity, LoginListener listener) {
		// Stores the activity and the listener for the later handler callbacks; loginListener is
		// static, so the latest caller's listener receives every login result.
		this.activity = activity;
		this.loginListener = listener;

		Intent loginIntent;
		// The switch-account screen (showPage 1) opens only after an explicit logout and only when
		// saved accounts exist; a first login or an empty list goes to LoginActivity.
		if (!loggedIn && loggedOut) {
			List<LoginUser> switchUsers = UserStore.loadSwitchUsers();
			if (switchUsers != null && switchUsers.size() > 0) {
				loginIntent = new Intent(activity, SwitchAccountActivity.class);
				loginIntent.putExtra("showPage", 1);
			} else {
				loginIntent = new Intent(activity, LoginActivity.class);
			}
		} else {
			loginIntent = new Intent(activity, LoginActivity.class);
		}
		activity.startActivity(loginIntent);
		// Zero animation ids turn off the activity transition, so the login screen appears without
		// animation.
		activity.overridePendingTransition(0, 0);
	}

	public void pay(Activity activity, PaymentInfo paymentInfo) {
		// The order is placed only when all nine required fields are non-empty; otherwise
		// checkPaymentInfo has already shown the toast.
		this.activity = activity;
		if (null == paymentInfo) {
			ToastHelper.showToast(activity, "充值接口 PaymentInfo 对象不能为null ");
		} else {
			if (checkPaymentInfo(activity, paymentInfo))
				return;
			new PaymentOrderManager(activity).placeOrder(activity, paymentInfo);
		}
	}

	public void share(final Activity activity, String shareTitle, String shareContent, final int shareType) {
		// Non-empty title and content are joined with commas, and the URL is appended on success.
		// For example, title "A", content "B" and URL "U" give "A,B,U"; with both empty, the text
		// is just "U".
		StringBuilder shareText = new StringBuilder();
		if (!TextUtils.isEmpty(shareTitle)) {
			if (!TextUtils.isEmpty(shareText.toString())) {
				shareText.append("," + shareTitle);
			} else {
				shareText.append(shareTitle);
			}
		}
		if (!TextUtils.isEmpty(shareContent)) {
			if (!TextUtils.isEmpty(shareText.toString())) {
				shareText.append("," + shareContent);
			} else {
				shareText.append(shareContent);
			}
		}

		String userCode = UserManager.getInstance().getUser().getUid();
		// The signing key is secretToken, stored by onLoginResult, followed by
		// AppConfig.shareKeySuffix.
		String sign = ParamSigner.signParams(ParamsBuilder.buildShareParams(activity, userCode), AppConfig.secretToken + AppConfig.shareKeySuffix);
		Subscription subscription = ApiClient.getInstance().requestDownloadUrl(sign, userCode, new LoadingSubscriber<>(true, activity, new ResultCallback<String>() {
			@Override
			public void onFail(String msg) {
				ToastHelper.showToast(activity, msg);
			}

			@Override
			public void onSuccess(String data) {
				Logger.debug("获取分享的内容 ： " + data);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					String url = jsonObject.getString("Url");
					Intent intent = new Intent(Intent.ACTION_SEND);
					// Type 1 targets a fixed component and type 2 a fixed package; any other value
					// leaves the chooser open to every app that accepts text.
					if (shareType == 1) {
						ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
						intent.setComponent(componentName);
					} else if (shareType == 2) {
						intent.setPackage("com.qzone");
					}
					if (!TextUtils.isEmpty(shareText)) {
						shareText.append("," + url);
					} else {
						shareText.append(url);
					}
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
					activity.startActivity(Intent.createChooser(intent, "分享到"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));

		CompositeSubscription mCompositeSubscription = new CompositeSubscription();
		mCompositeSubscription.add(subscription);
	}

	/**
	 * 使用配置的appKey等初始化
	 */
	public void init(Context context, final InitListener initListener) {
		// The context is cast to Activity, so a non-Activity context throws ClassCastException
		// before init starts.
		this.activity = (Activity) context;
		this.initListener = initListener;
		// This overload takes the appId and appKey the last init saved in AppConfig. The other
		// overload takes them as arguments.
		SdkInitializer initHelper = new SdkInitializer(context, AppConfig.appId, AppConfig.appKey);
		initHelper.start();
	}


	public void init(Context context, String appKey, String appSecret, final InitListener initListener) {
		this.activity = (Activity) context;
		this.initListener = initListener;
		// Success or failure comes back through MSG_INIT_SUCCESS or MSG_INIT_FAIL to the
		// initListener stored here.
		SdkInitializer initHelper = new SdkInitializer(context, appKey, appSecret);
		initHelper.start();

	}

	public void onNewIntent(Intent intent) {
	}

	public void setUserApiListener(UserApiListenerInfo userApiListener) {
		// Written through this, but the field is static, so the last listener set applies to every
		// caller.
		this.userApiListener = userApiListener;
	}

	public void setAccountActivity(BaseAccountActivity accountActivity) {
		this.accountActivity = accountActivity;
	}

	public void setShowWelcome(boolean showWelcome) {
		this.showWelcome = showWelcome;
	}


	public String getAgent(Activity activity) {
		String okAgent = CommonUtils.getMetaData(activity,"okAgent");
		return okAgent;
	}

	public void resetSaveState() {
		OnLineUser.getInstance().resetAlreadySave();
	}

	/**
	 * 无作用
	 */
	public void setOverlayEnabled(boolean isOpen) {
	}

	public String getSdkVersion() {
		// Fixed string returned to the game; nothing else here reads it.
		return "3.0";
	}

	public void initSensorAndStats(Activity activity) {
		// Registers the shake listener on the accelerometer at the UI rate; onDestroy unregisters
		// it through the same static sensorManager, so it relies on this method having run.
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shakeListener = new ShakeSensorEventListener();
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

		String UserActionSetId = CommonUtils.getMetaData(activity, "UserActionSetId");
		// GDTAction starts only when both metadata values are present; gdtEnabled then enables the
		// registration report in onLoginResult.
		if (!TextUtils.isEmpty(UserActionSetId)) {
			String AppSecretKey = CommonUtils.getMetaData(activity, "AppSecretKey");
			if (!TextUtils.isEmpty(AppSecretKey)) {
				GDTAction.init(activity, UserActionSetId, AppSecretKey);
				GDTAction.logAction("START_APP");
				AppConfig.gdtEnabled = true;
			}
		}

	}

	public void onStart(Activity activity) {
	}

	public boolean isLogin() {
		// Reads the login state from UserManager rather than from the loggedIn flag used elsewhere
		// here.
		return UserManager.getInstance().getUser().isLogin();
	}

	public void onStop(Activity activity) {
		// Hides the widget and drops DialogUtils dialogs, so none outlive the stopped activity.
		if (!DialogUtils.pointHidden)
			PointManager.getInstance().hide();

		DialogUtils.dismiss();
		DialogUtils.clear();
	}

	public void onDestroy(Activity activity) {
		PointManager.getInstance().destroy(activity);
		sensorManager.unregisterListener(shakeListener);
	}

	public void onResume(Activity activity) {
		// Unlike MSG_SHOW_POINT, this shows the widget without checking for open dialogs.
		if (loggedIn)
			PointManager.getInstance().show();

		if (AppConfig.jrttInitialized) {
			TeaAgent.onResume(activity);
			Logger.debug("今日头条  --> LSDK onResume ");
		}

	}

	public void onPause(Activity activity) {
		// Same teardown as onStop, plus the TeaAgent pause report when that library was
		// initialized.
		if (!DialogUtils.pointHidden)
			PointManager.getInstance().hide();

		DialogUtils.dismiss();
		DialogUtils.clear();
		if (AppConfig.jrttInitialized) {
			TeaAgent.onPause(activity);
			Logger.debug("今日头条  --> LSDK onPause ");
		}

	}

	public void onRestart(Activity activity) {
	}

}
