// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushRegisterResult (push SDK, not available here).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    /**
     * Nothing sets token, so this always gives null, unlike the library's registration result.
     */
    public String getToken() {
        return token;
    }
}
