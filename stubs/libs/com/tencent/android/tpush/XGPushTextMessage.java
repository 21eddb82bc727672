// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushTextMessage (push SDK, not available here).
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String customContent;

    /**
     * Nothing sets customContent, so this always gives null, unlike the library's message.
     */
    public String getCustomContent() {
        return customContent;
    }
}
