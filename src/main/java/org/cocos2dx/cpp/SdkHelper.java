/*
 * Declares the calls the game makes on a channel SDK, from login, payment and role reports to
 * lifecycle forwarding, for each SDK's subclass to implement. It also adds shared helpers for app
 * and device details, opening links and the floating point. The helpers read
 * AppActivity.s_instance, so they need the activity to have been created. Most of them return an
 * empty string or null when a lookup fails, instead of throwing. The floating point calls go to
 * the PointManager singleton.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.EldaLio.module.point.PointManager;
import com.EldaLio.util.UserStore;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The game's side of a channel SDK: LuaBridge calls it, a subclass per SDK implements it.
 */
public abstract class SdkHelper
{
	// Event ids sent to Lua through LuaBridge.callLua.
	public static final int kLoginSecceed = 1;
	/**
	 * Each event needs its own id, and these three use 1 to 3.
	 */
	public static final int kLoginFailed = 2;
	public static final int kLogout = 3;

	public interface OnLoginListener
	{
		void onSuccess(String account);
		void onCancel();
		void onFail();
	}

	public abstract void init();
	public abstract void login();
	public abstract void logout();
	public abstract void exit();
	public abstract void switchAccount(OnLoginListener onLoginListener);
	public abstract boolean isLogined();
	public abstract String getAccount();
	public abstract String getSdkID();
	public abstract String getAppKey();
	public abstract void destroy();
	public abstract void recharge(String payment);
	public abstract void submitRoleInfo(String json);
	public abstract void loginGameServer(RoleInfo role);
	public abstract void logRoleLevel(RoleInfo info);

	public abstract void onResume();
	public abstract void onPause();
	public abstract void onRestart();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void onNewIntent(Intent intent);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onWindowFocusChanged(boolean hasFocus);

	/**
	 * Application meta-data as text; null when missing.
	 */
	public String getMetaData(String key)
	{
		Context ctx = AppActivity.s_instance;
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// String.valueOf turns any meta-data type into text, so an integer value 1001 comes
			// back as "1001". A missing key, or an app with no meta-data, gives null.
			Object value = meta == null ? null : meta.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getVersion()
	{
		Context ctx = AppActivity.s_instance;
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getLocalMacAddress()
	{
		try {
			WifiManager wifi = (WifiManager) AppActivity.s_instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any exception while getting the service or the connection info gives an empty
			// string.
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public String getSerialNumber()
	{
		try {
			// From Android O, Build.getSerial throws SecurityException without the phone-state
			// permission, and that case falls back to Build.SERIAL.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
		} catch (SecurityException e) {
			return Build.SERIAL;
		}
	}

	public String getDeviceIMEI()
	{
		try {
			// Any exception, including a denied permission, gives an empty string.
			return ((TelephonyManager) AppActivity.s_instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public String getAndroidId()
	{
		return Settings.Secure.getString(AppActivity.s_instance.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getSystemInfo()
	{
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public String getLocalIpAddress()
	{
		try {
			// Returns the first non-loopback IPv4 address in the order the interfaces and their
			// addresses are listed, and skips IPv6. An empty string means none was found or the
			// listing failed.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getUDID()
	{
		return UserStore.loadUdid();
	}

	/**
	 * No JPush SDK in this app, so there is no registration id.
	 */
	public String getJPushRegisterID()
	{
		return "";
	}

	public void openUrl(String url)
	{
		// The text is parsed into a Uri and handed to the system as a view action from the current
		// activity.
		AppActivity.s_instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * A hook for SDKs that bind an account with a key; this SDK has no such call.
	 */
	public void bindAccount(String key)
	{
	}

	public boolean isUserTourist()
	{
		// Always false in this base class.
		return false;
	}

	public void showFloatMenuView()
	{
		PointManager.getInstance().show();
	}

	public void hideFloatMenuView()
	{
		PointManager.getInstance().hide();
	}
}
