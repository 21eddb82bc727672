// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (crash reporting SDK, not available here).
// There is no native library to crash and no watchdog to report an ANR, so only the Java crash happens.
package com.tencent.bugly.crashreport;

/**
 * Native and ANR tests do nothing here, unlike Bugly's.
 */
public class CrashReport {
    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    public static void testNativeCrash() {
    }

    public static void testANRCrash() {
    }
}
