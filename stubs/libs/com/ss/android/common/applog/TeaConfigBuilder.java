// Stand-in for the Toutiao applog SDK's com.ss.android.common.applog.TeaConfigBuilder (ad statistics, not available here).
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    /**
     * Each setter here drops its argument, unlike the library's builder, which keeps it.
     */
    public TeaConfigBuilder setAppName(String appName) {
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig();
    }
}
