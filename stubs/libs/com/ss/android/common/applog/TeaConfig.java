// Stand-in for the Toutiao applog SDK's com.ss.android.common.applog.TeaConfig (ad statistics, not available here).
package com.ss.android.common.applog;

public class TeaConfig {
}
