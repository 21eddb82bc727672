/*
 * Keeps a process-wide static list of activities in the order they were added. addActivity skips
 * null and repeats, getTopActivity returns the last one added or null when the list is empty, and
 * finishAll calls finish on each without emptying the list.
 */
package com.EldaLio.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 它会把启动后的activity添加到栈中
 */
public class ActivityStack {
	private static List<Activity> activities=new ArrayList<Activity>();// 跳转的activity集合
	/**
	 * 销毁所有已添加的activity
	 */
	public static void finishAll(){
		if(activities!=null&&activities.size()>0){
			for(Activity act:activities){
				act.finish();
			}
		}
	}
	
	public static void addActivity(Activity activity){
		if(activity!=null&&!activities.contains(activity)){
			activities.add(activity);
		}
	}
	
	/**
	 * 页面销毁时移出栈，栈顶不会是已销毁的activity
	 */
	public static void removeActivity(Activity activity){
		activities.remove(activity);
	}
	
	public static Activity getTopActivity(){
		if(activities!=null&&activities.size()>0){
			return activities.get(activities.size()-1);
		}
		return null;
	}
	
	
}
