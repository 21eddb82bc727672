/*
 * Static helpers for package meta-data, version name, network state, input checks and screen
 * measurements; each one stands alone and none keeps state.
 */
package com.EldaLio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class CommonUtils {

    /**
     * Matches exactly 11 digits starting with 1, for example "12345678901". Spaces, a "+" prefix
     * or any other length fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 读取 application 的 meta-data, 没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null both when the app has no meta-data bundle and when the key is absent,
            // so callers cannot tell the two cases apart.
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns numeric or boolean meta-data into text, so an integer 5 becomes
            // "5".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package cannot be found.
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidUrl(String url) {
        // URLUtil.isNetworkUrl accepts http and https URLs.
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 15dp gives
        // 22.5 + 0.5 = 23.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static <T> T requireNonNull(T object) {
        // Throws a NullPointerException with no message; otherwise the same object is returned so
        // the call can be used inline.
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
