// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushShowedResult (push SDK, not available here).
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private String title;

    /**
     * Nothing sets title, so this always gives null, unlike the library's shown notification.
     */
    public String getTitle() {
        return title;
    }
}
