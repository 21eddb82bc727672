/*
 * Application subclass, built on MultiDexApplication, that installs the LCrashHandler singleton at
 * process start and then publishes the application context through a static getter. The
 * configuration, attach and memory callbacks only forward to the superclass.
 */
package com.EldaLio.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.EldaLio.crash.LCrashHandler;

public class LApplication extends MultiDexApplication {

	/**
	 * Assigned once in onCreate; getAppContext returns null to any caller that runs before
	 * onCreate has finished.
	 */
	private static Context mAppContext;

    public static Context getAppContext() {
        return mAppContext;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // crashHandler.init runs before mAppContext is assigned, so code reached from it cannot
        // yet rely on getAppContext().
        LCrashHandler crashHandler = LCrashHandler.getInstance();
        // 初始化异常捕获日志
        crashHandler.init(this);
        mAppContext = getApplicationContext();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }
}
