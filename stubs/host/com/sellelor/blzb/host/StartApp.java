/*
 * The start harness (README's start command): plays the host. It starts the SDK server stand-in,
 * points the SDK at it, lets Robolectric (the device) create DemoApplication and launch the game's
 * AppActivity (SDK init runs), then opens the demo MainActivity, and saves a PNG of each window
 * into target/screens/.
 */
package com.sellelor.blzb.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.EldaLio.config.AppConfig;
import com.EldaLio.demo.MainActivity;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer().start();
        try {
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
            Idle.until(() -> AppConfig.sdkInitialized);
            screenshot(game, "game");
            MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
            Idle.until(() -> true);
            screenshot(demo, "demo");
        } finally {
            server.stop();
        }
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        return file;
    }
}
