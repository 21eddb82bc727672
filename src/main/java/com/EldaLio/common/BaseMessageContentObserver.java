/*
 * Watches SMS provider changes. For every notification except the raw-message URI, it reads the
 * newest inbox message, takes the first six-digit run from its body and posts that code with what
 * 0x999 to the MessageHandler. The handler serves both as the observer's dispatch handler and as
 * the target of the code.
 */
package com.EldaLio.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseMessageContentObserver extends ContentObserver {
	private String code;
	private Context mContext;
	private Handler mHandler;

	public BaseMessageContentObserver(Context context, MessageHandler handler) {
		super(handler);
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onChange(boolean isSelf, Uri uri) {
		if (!uri.toString().equals("content://sms/raw")) {
			Uri inbox = Uri.parse("content://sms/inbox");
			Cursor cursor = mContext.getContentResolver().query(inbox, null,
					null, null, "date desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String address = cursor.getString(cursor
							.getColumnIndex("address"));
					String body = cursor.getString(cursor
							.getColumnIndex("body"));
					// find() returns the first six consecutive digits anywhere in the body, so a
					// body containing "1234567" yields "123456".
					Pattern pattern = Pattern.compile("(\\d{6})");
					Matcher matcher = pattern.matcher(body);

					if (matcher.find()) {
						code = matcher.group(0);
						Message msg = Message.obtain();
						msg.what = 0x999;
						msg.obj = code;
						mHandler.sendMessage(msg);
					}
				}
				cursor.close();
			}
		}
	}

}
