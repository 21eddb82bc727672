/*
 * Receives XG push callbacks and only logs them. Every handler except onTextMessage returns early
 * on a null context, or a null result object where one is given. The handlers build a status text
 * from the error code, tag name or action type and write it under the "sdk" tag. Nothing is
 * forwarded to Lua or shown on screen.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "sdk";

	private void show(Context context, String text) {
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		
		Log.i(LogTag, "收到通知类信息 : title = " + notifiShowedRlt.getTitle() + ", msgContent = " + notifiShowedRlt.toString());

	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "反注册成功";
		// Zero means success; any other code is appended to the failure text.
		if (errorCode != 0) {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "\"" + tagName + "\"设置成功";
		// Tag results are judged the same way: a non-zero errorCode switches to the failure text
		// and appends the code.
		if (errorCode != 0) {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 删除标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "\"" + tagName + "\"删除成功";
		if (errorCode != 0) {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被打开
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		
		// Action types other than 0 and 2 leave text empty, so an empty line is logged.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		
		Log.d(LogTag, text);

	}

	// 注册回调
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到应用类消息:" + message.toString();

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// The custom content is parsed only when it is non-empty, and a value is logged only when
		// the JSON has a non-null "key". Malformed JSON prints a stack trace, and the handler
		// still goes on to log the message text.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		Log.i(LogTag, "添加本地通知");
		
		Log.d(LogTag, text);
	}

}
