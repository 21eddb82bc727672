// Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (libcocos2dx, not available here).
// No native library and no GL view: the activity, the engine's getContext(), and a plain
// placeholder where the game's GL view would render.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // cocos2d-x builds a GL surface view and loads native code here; this stub shows a
        // TextView.
        TextView glView = new TextView(this);
        glView.setText("cocos2d-x");
        glView.setTextColor(Color.WHITE);
        glView.setGravity(Gravity.CENTER);
        glView.setBackgroundColor(Color.rgb(20, 60, 110));
        setContentView(glView);
    }
}
