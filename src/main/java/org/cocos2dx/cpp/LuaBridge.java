package org.cocos2dx.cpp;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class LuaBridge
{
	//
	// lua->java
	//
	static private native int getArgCount(long callID);
	/**
	 * The handlers below read their first argument at index 1.
	 */
	static private native int getArgType(long callID, int index);
	static private native String getArgString(long callID, int index);
	static private native boolean getArgBool(long callID, int index);
	static private native double getArgNumber(long callID, int index);
	static private native void setResultString(long callID, String val);
	static private native void setResultBool(long callID, boolean val);
	static private native void setResultNumber(long callID, double val);

	/**
	 * Guards switchAccount against a second request while one is pending. The three login-listener
	 * callbacks clear it, and so does the hand-over to login().
	 */
	static boolean s_isLogging = false;

	/**
	 * Forwards the message in argument 2 to AppActivity.sendErrorMsg only when AppActivity.IsDebug
	 * is set; otherwise the message is dropped.
	 */
	private static void reportError(long callID)
	{
		getArgString(callID, 1);
		String errorMsg = getArgString(callID, 2);
		if (AppActivity.IsDebug)
		{
			AppActivity.sendErrorMsg(errorMsg);
		}
	}

	/**
	 * Sets no result on callID; the login outcome reaches Lua later through the SdkHelper's own
	 * callbacks.
	 */
	private static void login(long callID)
	{
		Log.i("sdk", "----------login------------------");
		SdkHelper sdk = AppActivity.getSdk();
		sdk.login();
	}
	
	private static void recharge(long callID)
	{
		String payment = getArgString(callID, 1);
		SdkHelper sdk = AppActivity.getSdk();
		sdk.recharge(payment);
	}

	/**
	 * This handler and the device getters below return the SdkHelper value as the call's string
	 * result, passing a null from the helper straight to setResultString.
	 */
	private static void getVersion(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();
		String ver = sdk.getVersion();
		setResultString(callID, ver);
	}

	private static void getMacAddress(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();
		String mac = sdk.getLocalMacAddress();
		setResultString(callID, mac);
	}

	private static void getSerialNumber(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();
		String sn = sdk.getSerialNumber();
		setResultString(callID, sn);
	}

	private static void getDeviceIMEI(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();
		String imei = sdk.getDeviceIMEI();
		setResultString(callID, imei);
	}
	
	private static void getAndroidId(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();
		String id = sdk.getAndroidId();
		setResultString(callID, id);
	}

	private static void getSystemInfo(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();
		String info = sdk.getSystemInfo();
		setResultString(callID, info);
	}

	private static void getJPushRegisterID(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();
		String id = sdk.getJPushRegisterID();
		setResultString(callID, id);
	}

	private static void openUrl(long callID)
	{
		SdkHelper sdk = AppActivity.getSdk();

		String url = getArgString(callID, 1);
		Log.i("JPush", "openUrl" + url);

		sdk.openUrl(url);
	}

	/**
	 * "1" triggers a native crash, "2" a Java crash and "3" an ANR. Any other value, including
	 * null, also gives a Java crash, because equals is called on the literal.
	 */
	private static void testBugly(long callID)
	{
		String type = getArgString(callID, 1);

		Log.i("Bugly", "testBugly " + type);

		if ("1".equals(type)) 
		{
			CrashReport.testNativeCrash();
		}
		else if ("2".equals(type)) 
		{
			CrashReport.testJavaCrash();
		}
		else if ("3".equals(type)) 
		{
			CrashReport.testANRCrash();
		}
		else
		{
			CrashReport.testJavaCrash();
		}
	}

	/**
	 * channelId, gameId and pfId come from the same meta-data keys that ChuangYuSdk puts into its
	 * login JSON.
	 */
	private static void getChannelId(long callID)
	{
		String channelId = AppActivity.getSdk().getMetaData("channelId");
		setResultString(callID, channelId);
	}

	//getGameId
	private static void getGameId(long callID)
	{
		String gameId =  AppActivity.getSdk().getMetaData("gameId");
		setResultString(callID, gameId);
	}

	// bindAccount
	private static void bindAccount(long callID)
	{
		String key =  getArgString(callID, 1);
		SdkHelper sdk = AppActivity.getSdk();
		sdk.bindAccount(key);
	}

	//getpfid
	private static void getPfId(long callID)
	{
		String pfId =  AppActivity.getSdk().getMetaData("pfId");
		setResultString(callID, pfId);
	}
	
	/**
	 * Sends id 9001 with three strings. On success it sends "tourist" or "normal", the account and
	 * the SDK id. On cancel or failure it sends "error", a reason and "". Any state other than 1
	 * or 2, e.g. -1, counts as failure.
	 */
	public static void callLuaLogin(final int state) //state(0=失败, 1=成功, 2=取消)
	{
		SdkHelper sdk = AppActivity.getSdk();

		if (state == 1) // 登录成功
		{
			if (sdk.isUserTourist()) // 是游客
			{
				nativeCallLuaISSS(9001, "tourist", sdk.getAccount(), sdk.getSdkID());
			}
			else
			{
				nativeCallLuaISSS(9001, "normal", sdk.getAccount(), sdk.getSdkID());
			}
		}
		else if (state == 2) // 取消
		{
			nativeCallLuaISSS(9001, "error", "login_cancel", "");
		}
		else // 登录失败
		{
			nativeCallLuaISSS(9001, "error", "login_fail", "");
		}
	}
	
	private static void isLogined(long callID)
	{
		setResultBool(callID, AppActivity.getSdk().isLogined());
	}
	
    /**
     * The show and hide handlers only post the request and set no result on callID.
     */
    private static void showFloatMenuView(long callID)
    {
    	AppActivity.sendHandleListener(new AppActivity.HandlerListener() {
			public void onCall() {
				AppActivity.getSdk().showFloatMenuView();
			}
		});
    }
    
    private static void hideFloatMenuView(long callID)
    {
    	AppActivity.sendHandleListener(new AppActivity.HandlerListener() {
			public void onCall() {
				AppActivity.getSdk().hideFloatMenuView();
			}
		});
    }
	
	/**
	 * loginGameServer, updateStep and logRoleLevel return normally without doing anything, so Lua
	 * calls to them have no effect.
	 */
	private static void loginGameServer(long callID)
	{
	}

	private static void updateStep(long callID)
	{
       
	}

	private static void logRoleLevel(long callID)
	{
	}

	private static void submitRoleInfo(long callID)
	{
        String roleInfo = getArgString(callID, 1);
		Log.i("sdk", roleInfo);

		SdkHelper sdk = AppActivity.getSdk();
		sdk.submitRoleInfo(roleInfo);
	}
    
	private static void logout(long callID)
	{
		// Does nothing unless the SDK reports a logged-in user; otherwise the SDK logout runs
		// later on the handler.
		if (AppActivity.getSdk().isLogined() == false) return;
		
		AppActivity.sendHandleListener(new AppActivity.HandlerListener() {
			public void onCall() {
				AppActivity.getSdk().logout();
			}
		});
	}

	private static void switchAccount(long callID)
	{
		// The flag is set synchronously, before the work is posted, so a second call that arrives
		// before the handler runs returns at the check above.
		if (s_isLogging) return;
		s_isLogging = true;

		AppActivity.sendHandleListener(new AppActivity.HandlerListener() {
			public void onCall() {
				SdkHelper.OnLoginListener onLoginListener = new SdkHelper.OnLoginListener() {
					public void onSuccess(String account){
						LuaBridge.s_isLogging = false;
						LuaBridge.callLuaLogin(1);
					}
					public void onCancel(){
						LuaBridge.s_isLogging = false;
						LuaBridge.callLuaLogin(2);
					}
					public void onFail(){
						LuaBridge.s_isLogging = false;
						LuaBridge.callLuaLogin(0);
					}
				};
				
				if (AppActivity.getSdk().isLogined())
				{
					AppActivity.getSdk().switchAccount(onLoginListener);
				}
				else
				{
					// Cleared before login() because the results of that path reach Lua through
					// the SDK's own login callbacks, not through the listener above.
					LuaBridge.s_isLogging = false;
					AppActivity.getSdk().login();
				}
			}
		});
	}

	private static void exitGame(long callID)
	{
		// Captures s_instance when the call arrives; onExitGame runs on it later through the
		// handler.
		final AppActivity activity = AppActivity.s_instance;
		AppActivity.sendHandleListener(new AppActivity.HandlerListener() {
			public void onCall() {
				activity.onExitGame();
			}
		});
	}

	//
	// java->lua
	//
	public static native void nativeCallLua(int id);
	public static native void nativeCallLuaI(int id, int arg);
	public static native void nativeCallLuaIS(int id, String arg);
	public static native void nativeCallLuaISSS(int id, String arg1, String arg2, String arg3);

	/**
	 * Each overload maps one argument shape to its native entry point; an id with no argument
	 * suits messages such as kLogout.
	 */
	static public void callLua(int id)
	{
		nativeCallLua(id);
	}

	static public void callLua(int id, int arg)
	{
		nativeCallLuaI(id, arg);
	}

	static public void callLua(int id, String arg)
	{
		nativeCallLuaIS(id, arg);
	}

	static public void callLua(int id, String arg1, String arg2, String arg3)
	{
		nativeCallLuaISSS(id, arg1, arg2, arg3);
	}
}
