/*
 * Writes messages to the Android log under one fixed tag at debug, info or error level; log and
 * debug behave the same, and String.valueOf prints a null message as "null".
 */
package com.EldaLio.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "Lgame";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
