/*
 * Checks the app's start and the demo screen under Robolectric against a local SdkServer. Each
 * test starts a new server and clears the static init flag and the log buffer, so waits and log
 * checks see only this test's init. Tests cover init run by the game activity's start, the demo's
 * buttons, the sysinit toasts for a success and three kinds of failure, and how NativeCall.call
 * reports a name it does not know.
 */
package com.sellelor.blzb;

import android.widget.Button;

import com.EldaLio.config.AppConfig;
import com.EldaLio.demo.MainActivity;
import com.sellelor.blzb.host.Idle;
import com.sellelor.blzb.host.SdkServer;
import com.sellelor.blzb.host.ShadowLuaBridge;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start, the demo screen, SDK init and NativeCall's error path. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer().start();
        // Both are static and outlive a test, so the waits below could pass on an earlier test's
        // init without this reset.
        AppConfig.sdkInitialized = false;
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void gameStartRunsSdkInitAgainstTheServer() {
        // Only starting AppActivity is needed; init then runs by itself, and the test waits first
        // for the flag and then for the success log.
        Robolectric.buildActivity(AppActivity.class).setup();
        Idle.until(() -> AppConfig.sdkInitialized);
        Idle.until(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.equals("init success")));
        assertNotNull(server.last("/Api/Basic/Init"));
        assertEquals("YOUR_APP_ID", server.last("/Api/Basic/Init").get("AppId"));
    }

    @Test
    public void demoScreenHasItsNineButtons() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ids are looked up by name, so a missing one gives 0, findViewById returns null and the
        // assertion fails with the id as its message; eight names here plus shareqzone make the
        // nine buttons.
        for (String id : new String[]{"sysinit", "setextradata", "login", "payment0", "payment1", "exit", "logout", "shareqq"}) {
            assertTrue(id, demo.findViewById(demo.getResources().getIdentifier(id, "id", demo.getPackageName())) instanceof Button);
        }
        assertEquals(R.id.shareqzone, 2131099664);
        assertTrue(demo.findViewById(R.id.shareqzone) instanceof Button);
    }

    @Test
    public void sysinitButtonToastsInitSuccessOrTheServersMessage() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        demo.findViewById(R.id.sysinit).performClick();
        Idle.until(() -> "初始化成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Every route now returns error code 2, and the toast shows the server's message as it
        // came.
        server.failAll = SdkServer.error(2, "游戏已下架");
        demo.findViewById(R.id.sysinit).performClick();
        Idle.until(() -> "游戏已下架".equals(ShadowToast.getTextOfLatestToast()));

        // a reply whose Data is JSON null, then one with no body at all
        server.failAll = SdkServer.ok(null);
        demo.findViewById(R.id.sysinit).performClick();
        Idle.until(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        server.emptyBody = true;
        demo.findViewById(R.id.sysinit).performClick();
        // For an empty body the toast shows the exception's toString, prefix included.
        Idle.until(() -> "java.io.IOException: network error: empty response".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownLuaCallIsReportedAsAnError() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLuaBridge.reset();
        // The method is looked up by reflection and made accessible so it can be called directly;
        // it is static, so invoke gets a null receiver.
        Method call = Class.forName("org.cocos2dx.cpp.NativeCall").getDeclaredMethod("call", String.class, long.class);
        call.setAccessible(true);
        call.invoke(null, "noSuchCall", 7L);
        // invoke returns normally, so call catches the failure itself and logs
        // NoSuchMethodException at ERROR level under the sdk tag.
        assertTrue(ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.type == android.util.Log.ERROR && l.msg.contains("NoSuchMethodException")));
    }
}
