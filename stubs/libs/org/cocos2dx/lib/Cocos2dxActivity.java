// Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (libcocos2dx, not available here).
// No native library and no GL view: only the activity and the engine's getContext().
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }
}
