// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushClickedResult (push SDK, not available here).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private long actionType;

    /**
     * Nothing sets actionType, so this always gives 0, unlike the library's click result.
     */
    public long getActionType() {
        return actionType;
    }
}
