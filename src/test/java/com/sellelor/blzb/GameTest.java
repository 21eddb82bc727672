/*
 * Robolectric tests that drive the game activity the way the native engine does. Lua calls arrive
 * through reflection on NativeCall, with arguments and results kept in ShadowLuaBridge. The audio
 * tests call AudioHelper's statics directly, and the push tests call the receiver's callbacks
 * directly. Each test starts with a fresh SdkServer and a freshly created activity whose SDK
 * initialization has finished, with no user logged in. A custom SoundPool shadow records every
 * pool call, so sound handling can be checked as an ordered list of strings.
 */
package com.sellelor.blzb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.common.Lgame;
import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.point.FloatView;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.ExitDialog;
import com.sellelor.blzb.host.Idle;
import com.sellelor.blzb.host.SdkServer;
import com.sellelor.blzb.host.ShadowLuaBridge;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.MessageReceiver;
import org.cocos2dx.cpp.SdkHelper;
import org.cocos2dx.lib.AudioHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STOPPED;

/** The game shell as the engine drives it (NativeCall for Lua, AudioHelper statics, push callbacks). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.ShadowAssetSoundPool.class)
public class GameTest {

    /**
     * Local SDK backend started for each test; tests add accounts to it and read back the requests
     * it received, by path.
     */
    private SdkServer server;
    private AppActivity game;

    /**
     * The order matters: the server runs before the activity starts, and the SDK flag is cleared
     * so the wait below sees this activity's initialization rather than an earlier test's.
     */
    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the SDK initialization that the activity
        // triggers can reach it.
        server = new SdkServer().start();
        // Reset because the flag is static; otherwise the wait below would pass at once on a value
        // left by an earlier test.
        AppConfig.sdkInitialized = false;
        // Cleared before the activity is built, so the log assertions only ever see this test's
        // lines.
        ShadowLog.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Idle.until(() -> AppConfig.sdkInitialized);
        Lgame.logout(game); // a user an earlier test logged in stays in the SDK's static state
        // Runs anything the logout posted, so no callback from it reaches Lua during the test.
        shadowOf(Looper.getMainLooper()).idle();
        // Removes remembered users so the login flow starts from the same page on every run.
        LoginHelper.forgetSavedUsers();
        // Empties the recorded Lua calls, arguments and results shared by all tests.
        ShadowLuaBridge.reset();
        // Static flag on the engine bridge, set back to false here because static state outlives
        // each test.
        ReflectionHelpers.setStaticField(Class.forName("org.cocos2dx.cpp.LuaBridge"), "s_isLogging", false);
    }

    /**
     * Stops the server so the next test's setUp can start a new one.
     */
    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The engine's Lua side: sets the call's arguments, calls NativeCall.call, then the main looper runs. */
    private static Object lua(String name, long callID, Object... args) throws Exception {
        // The arguments are keyed by callID, so each call reads its own arguments and writes its
        // own result.
        ShadowLuaBridge.setArgs(callID, args);
        // NativeCall.call is not public, so it is looked up by reflection and made accessible.
        Method call = Class.forName("org.cocos2dx.cpp.NativeCall").getDeclaredMethod("call", String.class, long.class);
        call.setAccessible(true);
        call.invoke(null, name, callID);
        // Runs the work the call posted to the main thread, so its result and any Lua callbacks
        // exist before return.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the call stored no result for this callID.
        return ShadowLuaBridge.RESULTS.get(callID);
    }

    /**
     * Keeps only the messages under the "sdk" tag whose priority matches type, such as Log.ERROR.
     */
    private static List<String> logs(int type) {
        return ShadowLog.getLogsForTag("sdk").stream().filter(l -> l.type == type).map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void luaLoginSendsTheLoginJsonToLua() throws Exception {
        // The account must exist on the server before the login form is submitted, or the login
        // cannot succeed.
        SdkServer.Account account = server.addAccount("player01", "secret01", null, false);
        // Called before login, so the device fields in the login JSON match the values asserted
        // below.
        device();
        lua("login", 1);
        List<ActivityController<? extends Activity>> pages = new ArrayList<>();
        Activity page = LoginHelper.open(game, pages);
        // A remembered user brings up the switch-account page first; its other-account link leads
        // to the same page the fresh case shows.
        if (page instanceof SwitchAccountActivity) {
            page.findViewById(R.id.k_frg_login_account_switch_login_other_account).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.findViewById(R.id.k_frg_login_first_account_login).performClick();
        page = LoginHelper.open(page, pages);
        ((TextView) page.findViewById(R.id.k_frg_login_account_pwd_account_input).findViewById(R.id.l_view_record_input)).setText("player01");
        ((TextView) page.findViewById(R.id.k_frg_login_account_pwd_password_input)).setText("secret01");
        page.findViewById(R.id.k_frg_login_account_pwd_login).performClick();
        // The login completes asynchronously, so the test waits until the first Lua callback has
        // been recorded.
        Idle.until(() -> !ShadowLuaBridge.LUA_CALLS.isEmpty());

        assertEquals(SdkHelper.kLoginSecceed, ShadowLuaBridge.LUA_CALLS.get(0).get(0));
        JSONObject json = new JSONObject((String) ShadowLuaBridge.LUA_CALLS.get(0).get(1));
        // Checking the key count makes any added or missing field fail the test, not only the
        // thirteen values read below.
        assertEquals(17, json.length());
        assertEquals("player01", json.getString("useName"));
        assertEquals(account.uid, json.getString("uid"));
        assertEquals(account.token, json.getString("token"));
        assertEquals("1001", json.getString("agent"));
        assertEquals("1.0", json.getString("ver"));
        assertEquals("1.0", json.getString("ser"));
        assertEquals("1", json.getString("channelId"));
        assertEquals("1001", json.getString("gameId"));
        assertEquals("1", json.getString("pfId"));
        assertEquals("a1b2c3d4e5f60718", json.getString("systemId"));
        assertEquals("860000000000001", json.getString("imei"));
        assertEquals("00:11:22:33:44:55", json.getString("mac"));
        // Built from the shadowed build values: manufacturer, model, then "Android" and the
        // release, which gives the string here.
        assertEquals("Xiaomi MI 8 Android 15", json.getString("systemInfo"));

        // No page in this tree sends the SDK's login-failure message; sent, it reaches Lua as kLoginFailed.
        GameSdk.getInstance().sendMessage(GameSdk.MSG_LOGIN_FAIL, "登录失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(SdkHelper.kLoginFailed, "登录失败"), ShadowLuaBridge.LUA_CALLS.get(1));
    }

    @Test
    public void luaRechargeOpensThePayPageAndSubmitRoleInfoReportsTheRole() throws Exception {
        JSONObject pay = new JSONObject().put("billId", "B1001").put("productId", "com.ceshi.1rmb").put("extra", "x1")
                .put("serverName", "S1").put("serverId", "1").put("roleName", "hero").put("roleId", "R1").put("roleLevel", "10")
                .put("balance", "0").put("currency", "CNY").put("vip", "1").put("partyName", "guild").put("userCode", "");
        // No user is logged in yet, so the only visible effect is a toast.
        lua("recharge", 1, pay.toString());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        String uid = LoginHelper.login(game, server, "player02", "secret02").getUserCode();
        pay.put("userCode", uid);
        // Copied through a string, so removing vip leaves the full pay object untouched.
        JSONObject missing = new JSONObject(pay.toString());
        missing.remove("vip");
        lua("recharge", 2, missing.toString());
        // Malformed JSON; together with the missing-field call, it must not produce an order,
        // which the count of exactly one order request checks.
        lua("recharge", 3, "{billId:");
        lua("recharge", 4, pay.toString());
        Intent[] page = new Intent[1];
        // The pay page opens after the order request returns, so the test polls for the started
        // intent and keeps it in the array for the lambda.
        Idle.until(() -> (page[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(BaseAccountActivity.class.getName(), page[0].getComponent().getClassName());
        // showingType 2 is the value this call passes to the account page.
        assertEquals(2, page[0].getIntExtra("showingType", 0));
        assertEquals(1, server.requests.stream().filter(r -> "/Api/Pay/Order".equals(r.get("path"))).count());
        Map<String, String> order = server.last("/Api/Pay/Order");
        // Each pay JSON field is checked against the order parameter it becomes, for example
        // roleLevel becomes Level and userCode becomes UserCode.
        assertEquals(Arrays.asList("B1001", "com.ceshi.1rmb", "x1", "hero", "R1", "10", "1", "S1", "CNY", uid),
                Arrays.asList(order.get("BillNo"), order.get("ProductId"), order.get("ExtraInfo"), order.get("RoleName"),
                        order.get("RoleId"), order.get("Level"), order.get("ServerId"), order.get("ServerName"), order.get("Currency"), order.get("UserCode")));
        // Creates the pay page from the started intent, so its startup code runs.
        Robolectric.buildActivity(BaseAccountActivity.class, page[0]).setup();

        JSONObject role = new JSONObject().put("serverName", "S1").put("processId", "1").put("roleId", "R1").put("roleTime", "1700000000")
                .put("roleName", "hero").put("roleLevel", "10").put("serverId", "1").put("balance", "0").put("currency", "CNY")
                .put("vip", "1").put("power", "900").put("scene", "enterServer").put("userCode", uid);
        missing = new JSONObject(role.toString());
        missing.remove("power");
        // The role with no power field and the non-JSON string must send nothing; only the full
        // role below reaches the server.
        lua("submitRoleInfo", 5, missing.toString());
        lua("submitRoleInfo", 6, "not json");
        lua("submitRoleInfo", 7, role.toString());
        // Role reporting is asynchronous, so the test waits for the request before counting them.
        Idle.until(() -> server.last("/Api/Basic/Role") != null);
        assertEquals(1, server.requests.stream().filter(r -> "/Api/Basic/Role".equals(r.get("path"))).count());
        Map<String, String> reported = server.last("/Api/Basic/Role");
        // The scene value is sent as SceneId, and vip is sent as Vip.
        assertEquals(Arrays.asList("enterServer", "R1", "hero", "10", "1", "S1", "1", "0", "CNY"),
                Arrays.asList(reported.get("SceneId"), reported.get("RoleId"), reported.get("RoleName"), reported.get("Level"),
                        reported.get("ServerId"), reported.get("ServerName"), reported.get("Vip"), reported.get("Balance"), reported.get("Currency")));
    }

    @Test
    public void luaLogoutSwitchAccountAndExitGame() throws Exception {
        // ChuangYuSdk.isLogined is always false: Lua's logout returns, switchAccount opens the login page each time.
        lua("logout", 1);
        assertTrue(ShadowLuaBridge.LUA_CALLS.isEmpty());

        lua("switchAccount", 2);
        // Each switchAccount starts the login page; the second call shows the page also opens when
        // one was opened just before.
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        lua("switchAccount", 3);
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // The user center's switch account logs out in the SDK; Lua gets kLogout.
        BaseAccountActivity center = Robolectric.buildActivity(BaseAccountActivity.class).setup().get();
        // The view id is looked up by name at runtime instead of through the R class.
        center.findViewById(center.getResources().getIdentifier("l_user_center_switch_account", "id", center.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one Lua callback, with the single argument 3 and no data.
        assertEquals(Collections.singletonList(Arrays.<Object>asList(3)), ShadowLuaBridge.LUA_CALLS);

        lua("exitGame", 4);
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(game.getResources().getIdentifier("dialog_cancel", "id", game.getPackageName())).performClick();
        // Cancel only dismisses the dialog; the activity must not be finishing.
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        lua("exitGame", 5);
        dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        View exit = dialog.findViewById(game.getResources().getIdentifier("dialog_exit", "id", game.getPackageName()));
        // The exit button finishes the game activity; the click runs inside CoreTest.expectExit.
        CoreTest.expectExit(exit::performClick);
        assertTrue(game.isFinishing());
    }

    /** The device's values: build, Android id, IMEI (with the permission granted), Wi-Fi MAC. */
    private void device() {
        // These build values feed getSystemInfo, getSerialNumber and the login JSON's systemInfo.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 8");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setSerial("SN20240001");
        // Read back by getAndroidId and as systemId in the login JSON.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Granted so the IMEI can be read; the shadowed device id is set right after.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        // Set on the application context's WifiManager, the one the MAC getter reads.
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @Test
    public void luaGettersAnswerWithTheDevicesValues() throws Exception {
        device();

        // Each getter returns its value synchronously through the result stored for its callID.
        assertEquals("1.0", lua("getVersion", 1));
        assertEquals("00:11:22:33:44:55", lua("getMacAddress", 2));
        assertEquals("SN20240001", lua("getSerialNumber", 3));
        assertEquals("860000000000001", lua("getDeviceIMEI", 4));
        assertEquals("a1b2c3d4e5f60718", lua("getAndroidId", 5));
        assertEquals("Xiaomi MI 8 Android 15", lua("getSystemInfo", 6));
        assertEquals("", lua("getJPushRegisterID", 7));
        assertEquals("1", lua("getChannelId", 8));
        assertEquals("1001", lua("getGameId", 9));
        assertEquals("1", lua("getPfId", 10));
        // No user has logged in during this test, so isLogined answers false.
        assertEquals(false, lua("isLogined", 11));

        // the udid of the login JSON, saved in the shared Lgame folder when the app folder is not used
        new File((String) LoginHelper.field(UserStore.class, "lgameDir").get(null)).mkdirs();
        // With the app folder off, the udid is written to and read from the shared Lgame folder.
        UserStore.useAppDir = false;
        try {
            UserStore.saveUdid("udid-0001");
            assertEquals("udid-0001", AppActivity.getSdk().getUDID());
        } finally {
            // Restored in finally because the flag is static and later tests expect the app
            // folder.
            UserStore.useAppDir = true;
        }
    }

    @Test
    public void luaOpenUrlBindAccountFloatMenuReportErrorAndBugly() throws Exception {
        lua("openUrl", 1, "https://localhost/news");
        // openUrl starts a VIEW intent whose data is the given URL.
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost/news", view.getDataString());

        // bindAccount is called before any login; the test only checks, further down, that it logs
        // no error.
        lua("bindAccount", 2, "key1");
        LoginHelper.login(game, server, "player05", "secret05");
        FloatView point = UserTest.point(game);
        assertEquals(View.VISIBLE, point.getVisibility());
        lua("hideFloatMenuView", 4);
        // Hiding may be posted, so the test waits for GONE instead of asserting at once.
        Idle.until(() -> point.getVisibility() == View.GONE);
        lua("showFloatMenuView", 3);
        assertEquals(View.VISIBLE, point.getVisibility());
        // None of the calls above may have logged an error under the sdk tag.
        assertTrue(logs(Log.ERROR).isEmpty());

        // IsDebug is static, so its value is saved here and put back in finally.
        boolean debug = AppActivity.IsDebug;
        try {
            AppActivity.IsDebug = true;
            // reportError logs the message, its second argument, only while IsDebug is true, so
            // only the first of these two calls leaves an error line.
            lua("reportError", 5, "lua", "attempt to index a nil value");
            AppActivity.IsDebug = false;
            lua("reportError", 6, "lua", "not in release builds");
        } finally {
            AppActivity.IsDebug = debug;
        }
        assertEquals(Collections.singletonList("attempt to index a nil value"), logs(Log.ERROR));

        // Cleared so only the testBugly calls count below.
        ShadowLog.clear();
        // Arguments "1" and "3" log no error; "2" and "other" each log one, and the second of
        // these carries the RuntimeException message.
        lua("testBugly", 7, "1");
        lua("testBugly", 8, "3");
        assertTrue(logs(Log.ERROR).isEmpty());
        lua("testBugly", 9, "2");
        lua("testBugly", 10, "other");
        assertEquals(2, logs(Log.ERROR).size());
        assertTrue(logs(Log.ERROR).get(1).contains("RuntimeException: This Crash create for Test!"));
    }

    /** The engine hands each call a fresh String from JNI. */
    private static String jni(String s) {
        // new String gives a distinct object with equal content, so AudioHelper has to match names
        // by content, not by reference.
        return new String(s);
    }

    @Test
    public void audioHelperPlaysMusicAndSoundsFromAssets() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer AudioHelper creates is collected; the newest one is the current track.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source gets a 1000 ms track, so preparing any asset path succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowAssetSoundPool.CALLS.clear();
        // Clears the singleton so a new AudioHelper is built in this test, with this test's
        // shadows.
        ReflectionHelpers.setStaticField(AudioHelper.class, "s_instance", null);
        AudioHelper.getInstance();

        AudioHelper.loadMusic(jni("click.wav"));
        AudioHelper.playMusic(jni("click.wav"));
        MediaPlayer music = players.get(players.size() - 1);
        assertEquals(STARTED, shadowOf(music).getState());
        assertTrue(music.isLooping());
        AudioHelper.pauseMusic();
        assertEquals(PAUSED, shadowOf(music).getState());
        AudioHelper.resumeMusic();
        assertEquals(STARTED, shadowOf(music).getState());
        AudioHelper.onEnterBackground();
        assertEquals(PAUSED, shadowOf(music).getState());
        AudioHelper.onEnterForeground();
        assertEquals(STARTED, shadowOf(music).getState());
        int created = players.size();
        // Same name, fresh string: no new player is created and the track keeps playing.
        AudioHelper.playMusic(jni("click.wav")); // the playing track goes on
        assertEquals(created, players.size());
        assertEquals(STARTED, shadowOf(music).getState());

        // The second load creates a new player; the one that was playing is released (END), and
        // stopMusic then stops the new one (STOPPED).
        AudioHelper.loadMusic(jni("click.wav")); // loading another track releases the playing one
        AudioHelper.stopMusic();
        assertEquals(END, shadowOf(music).getState());
        music = players.get(players.size() - 1);
        assertEquals(STOPPED, shadowOf(music).getState());

        AudioHelper.loadSound(jni("click.wav"), 1);
        // The load's completion is posted to the main looper by the shadow, so it must run before
        // playSound.
        shadowOf(Looper.getMainLooper()).idle(); // the load completes; playSound's priority 0 falls back to the load's 1
        // The arguments 0, -1 and 150 are recorded below as priority 1 (from the load), loop -1
        // and rate 1.5, that is 150 divided by 100.
        int stream = AudioHelper.playSound(jni("click.wav"), 0, -1, 150);
        AudioHelper.pauseSound(stream);
        AudioHelper.resumeSound(stream);
        AudioHelper.pauseAllSound();
        AudioHelper.resumeAllSound();
        AudioHelper.stopSound(stream);
        AudioHelper.release();
        // The first autoPause/autoResume pair comes from the music steps before any sound was
        // loaded; the load got id 1, the first from the shadow, and play returned stream 1.
        assertEquals(Arrays.asList("autoPause", "autoResume", "load 1 1", "play 1 1 -1 1.5", "pause 1", "resume 1", "autoPause", "autoResume", "stop 1", "release"),
                ShadowAssetSoundPool.CALLS);
        // AudioHelper.release also released the current music player.
        assertEquals(END, shadowOf(music).getState());
        // No asset name used here may fail its music lookup.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.startsWith("music not found")));
    }

    @Test
    public void pushCallbacksAreLogged() {
        MessageReceiver receiver = new MessageReceiver();
        XGPushRegisterResult registered = new XGPushRegisterResult();
        // The result objects have no setters used here, so their fields are set by reflection.
        ReflectionHelpers.setField(registered, "token", "xg-token-1");
        XGPushTextMessage text = new XGPushTextMessage();
        ReflectionHelpers.setField(text, "customContent", "{\"key\":\"gift\"}");
        XGPushShowedResult showed = new XGPushShowedResult();
        ReflectionHelpers.setField(showed, "title", "活动");
        XGPushClickedResult opened = new XGPushClickedResult();
        XGPushClickedResult cleared = new XGPushClickedResult();
        // actionType 2 makes this click result count as cleared rather than opened.
        ReflectionHelpers.setField(cleared, "actionType", 2L);

        receiver.onRegisterResult(game, 0, registered);
        receiver.onRegisterResult(game, 10004, registered);
        receiver.onUnregisterResult(game, 0);
        receiver.onUnregisterResult(game, 2);
        receiver.onSetTagResult(game, 0, "vip");
        receiver.onDeleteTagResult(game, 1, "vip");
        receiver.onTextMessage(game, text);
        receiver.onNotifactionShowedResult(game, showed);
        receiver.onNotifactionClickedResult(game, opened);
        receiver.onNotifactionClickedResult(game, cleared);
        // The null context makes this call log nothing, which the expected list shows by ending
        // with the cleared line.
        receiver.onUnregisterResult(null, 0);

        List<String> lines = ShadowLog.getLogsForTag("sdk").stream().map(l -> l.msg).collect(Collectors.toList());
        // Drops the lines logged before the first callback, such as those from the activity's
        // startup.
        lines = lines.subList(lines.indexOf(registered + "注册成功"), lines.size());
        // The registration lines begin with the result object's string form, and the failure line
        // carries the error code 10004.
        assertEquals(Arrays.asList(registered + "注册成功", registered + "注册失败，错误码：10004", "反注册成功", "反注册失败2",
                "\"vip\"设置成功", "\"vip\"删除失败,错误码：1", "get custom value:gift", "添加本地通知", "收到应用类消息:" + text,
                "收到通知类信息 : title = 活动, msgContent = " + showed, "通知被打开 :" + opened, "通知被清除 :" + cleared), lines);
    }

    /**
     * The device's SoundPool: Robolectric's shadow, which loads from an asset descriptor (the load
     * completes on the main looper, as SoundPool's event handler delivers it) and records the calls
     * the pool gets.
     */
    @Implements(SoundPool.class)
    public static class ShadowAssetSoundPool extends ShadowSoundPool {
        /**
         * Static and shared across pools; the audio test clears it before use.
         */
        static final List<String> CALLS = new ArrayList<>();
        @RealObject
        private SoundPool pool;
        /**
         * Must be set before any load completes, since the completion posted by _load calls it.
         */
        private SoundPool.OnLoadCompleteListener loadListener;
        /**
         * Per pool instance, so the first load on a new pool gets id 1.
         */
        private int nextId = 1;

        @Implementation
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            loadListener = listener;
        }

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // Ids come from this counter, not from the superclass, so ids are predictable in the
            // recorded list.
            final int id = nextId++;
            CALLS.add("load " + id + " " + priority);
            // Posting to the main looper means completion happens only when the test idles the
            // looper, not inside load.
            new Handler(Looper.getMainLooper()).post(() -> loadListener.onLoadComplete(pool, id, 0));
            return id;
        }

        @Implementation
        protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int playerIId) {
            CALLS.add("play " + soundID + " " + priority + " " + loop + " " + rate);
            // Delegates to the superclass so a stream id is still returned to the caller.
            return super._play(soundID, left, right, priority, loop, rate, playerIId);
        }

        @Implementation
        protected void pause(int streamID) {
            // The pause, resume, stop, autoPause, autoResume and release overrides only record the
            // call; they do not call the superclass.
            CALLS.add("pause " + streamID);
        }

        @Implementation
        protected void resume(int streamID) {
            CALLS.add("resume " + streamID);
        }

        @Implementation
        protected void stop(int streamID) {
            CALLS.add("stop " + streamID);
        }

        @Implementation
        protected void autoPause() {
            CALLS.add("autoPause");
        }

        @Implementation
        protected void autoResume() {
            CALLS.add("autoResume");
        }

        @Implementation
        protected void release() {
            CALLS.add("release");
        }
    }
}
