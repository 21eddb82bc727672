/*
 * Delivers verification codes posted by BaseMessageContentObserver to a TitledFragment, holding it
 * only weakly so a pending message does not keep a discarded fragment alive.
 */
package com.EldaLio.common;

import android.os.Handler;
import android.os.Message;

import com.EldaLio.module.TitledFragment;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
	private WeakReference<TitledFragment> weakReference;

	public MessageHandler(TitledFragment fragment) {
		weakReference = new WeakReference<TitledFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 0x999, the value the observer uses, is handled; a cleared fragment or a null
		// obj drops the message.
		if (msg.what == 0x999) {
			TitledFragment fragment = weakReference.get();
			if (fragment != null) {
				if (msg.obj != null)
					fragment.setVerifyCode((String) msg.obj);
			}
		}
	}

}
