// Stand-in for the Toutiao applog SDK's com.ss.android.common.lib.EventUtils (ad statistics, not available here): reports nothing.
package com.ss.android.common.lib;

public class EventUtils {
    public static void setRegister(String method, boolean isSuccess) {
    }

    public static void setLogin(String method, boolean isSuccess) {
    }

    public static void setUpdateLevel(int level) {
    }
}
