/*
 * Starts the game's activity and stores it in s_instance for static callers. It creates a
 * ChuangYuSdk as the SdkHelper and passes each lifecycle call, activity result and new intent to
 * it after the superclass has handled them. The SDK exists only from onCreate on, so getSdk
 * returns null before then. Creating a new activity replaces both statics.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sellelor.blzb.BuildConfig;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. It creates the SDK helper and forwards its lifecycle to it.
 */
public class AppActivity extends Cocos2dxActivity
{
	public static AppActivity s_instance;
	/**
	 * Follows the build type through the generated BuildConfig.DEBUG.
	 */
	public static boolean IsDebug = BuildConfig.DEBUG;
	private static SdkHelper s_sdk;

	public interface HandlerListener
	{
		void onCall();
	}

	public static SdkHelper getSdk()
	{
		return s_sdk;
	}

	public static void sendErrorMsg(String msg)
	{
		Log.e("sdk", msg);
	}

	public static void logDebug(String msg)
	{
		Log.d("sdk", msg);
	}

	/**
	 * Runs the listener on the main thread.
	 */
	public static void sendHandleListener(final HandlerListener listener)
	{
		// Always posts, even when called on the main thread, so the listener runs on a later pass
		// of the main loop and never inside this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCall();
			}
		});
	}

	public void onExitGame()
	{
		s_sdk.exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		s_instance = this;

		ChuangYuSdk sdk = new ChuangYuSdk();
		s_sdk = sdk;
		// The SDK is given the activity before init runs.
		sdk.onCreate(this);
		sdk.init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		s_sdk.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		s_sdk.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		s_sdk.onRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		s_sdk.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		s_sdk.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		s_sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		s_sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		s_sdk.onWindowFocusChanged(hasFocus);
	}
}
