// Stand-in for the Toutiao applog SDK's com.ss.android.common.applog.TeaAgent (ad statistics, not available here): reports nothing.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {
    public static void init(TeaConfig config) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
