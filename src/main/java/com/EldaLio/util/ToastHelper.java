/*
 * Shows short messages in two ways. A static helper posts a standard toast onto an activity's UI
 * thread. An instance reuses one inflated custom layout as a top-aligned toast, keeping the layout
 * and its text view for its whole life, while cancel can drop the Toast itself and the next show
 * rebuilds it.
 */
package com.EldaLio.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
	private Context context;
	private View toastView ;
	private TextView messageView;
	private Toast toast;	
	/**
	 * Leaves every field null, so show needs the views that only the Context constructor sets.
	 */
	public ToastHelper(){
	}
	
	public ToastHelper(Context context){
		this();
		this.context = context;
		toastView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "l_toast_view"), null,false);
		messageView = ((TextView)toastView.findViewById(ResourceIds.getIdRes(context, "l_toast_text")));
		toast = new Toast(context);
		toast.setView(toastView);
		toast.setGravity(Gravity.TOP, 0, 0);
	}
	
	
	/**
	 * Empty messages and a null activity are ignored; the optional flag selects LENGTH_LONG only
	 * when its first value is true.
	 */
	public static void showToast(final Activity activity, final String message, final boolean... flag) {
		if(!TextUtils.isEmpty(message) && activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(flag.length > 0) {
						if(flag[0]) {
							Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	public void cancel(){
		if(toast != null){
			toast.cancel();
			toast = null;
		}
	}
	
	public void show(String message , int time){
		
		messageView.setText(message);
		if(toast == null){
			// cancel() drops the toast: a later show builds it again
			toast = new Toast(context);
			toast.setView(toastView);
			toast.setGravity(Gravity.TOP, 0, 0);
		}
		
		if(time <= 0){
			toast.setDuration(Toast.LENGTH_SHORT);
		}else{
			toast.setDuration(time);
		}
		toast.show();
	}
	
}
