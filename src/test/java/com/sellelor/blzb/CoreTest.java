/*
 * Runs the SDK under Robolectric against a local SdkServer, driving it through the demo activity's
 * buttons and Lgame calls. It checks what the user would see: dialogs, toasts, started activities
 * and log lines, along with the requests the server recorded. Each test gets a fresh server and
 * demo, and AppConfig's static flags are reset, because the SDK keeps its state in statics that
 * outlive a test. Asynchronous results are waited for with Idle.until, and the main looper is
 * idled where a result must already be there. expectExit lets tests check an exit without ending
 * the JVM.
 */
package com.sellelor.blzb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.ShakeSensorEventListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.point.FloatView;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.PatchManager;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.DownloadDialog;
import com.EldaLio.wight.ExitDialog;
import com.EldaLio.wight.NoticeDialog;
import com.sellelor.blzb.host.Idle;
import com.sellelor.blzb.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.sellelor.blzb.host.SdkServer.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The SDK facade and its start-up, from the demo's buttons and Lgame calls. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Each test changes the server's init reply, download bytes, accounts or failure answer before
     * it acts.
     */
    private SdkServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity demo;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer().start();
        // These static flags keep their values from the previous test, so they are reset before
        // the demo starts.
        AppConfig.sdkInitialized = false;
        AppConfig.onlineTime = 0;
        AppConfig.jrttInitialized = false;
        AppConfig.gdtEnabled = false;
        AppConfig.enteredServer = false;
        // A blank listener replaces whatever listener a previous test left in Lgame.
        Lgame.setUserListener(new UserApiListenerInfo());
        // UserStore keeps the first test's storage path in a static: the saved-account file's folder must exist
        Field dir = UserStore.class.getDeclaredField("appDir");
        // The field is private, so reflection reads it; mkdirs does nothing if the folder already
        // exists.
        dir.setAccessible(true);
        new File((String) dir.get(null)).mkdirs();
        // setup() takes the demo through create, start and resume, so the demo's own start-up has
        // run before each test body.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        demo = controller.get();
        // Each test starts logged out; gettersReadTheManifestAndTheSdk checks this. After idling,
        // ShadowLog.clear drops start-up lines, so logged() sees only the test's own output.
        Lgame.logout(demo);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // releases the floating point (a static) while this test's looper still runs
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The ad flags and the heartbeat interval are cleared again after the activity is gone, so
        // whatever runs next starts with them off.
        AppConfig.jrttInitialized = AppConfig.gdtEnabled = false;
        AppConfig.onlineTime = 0;
        server.stop();
    }

    /**
     * performClick runs the button's listener right away; anything it starts in the background
     * still has to be waited for.
     */
    private void click(int id) {
        demo.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Searches the "Lgame" tag, which is the tag Logger writes every SDK message under.
     */
    private static boolean logged(String part) {
        return ShadowLog.getLogsForTag("Lgame").stream().anyMatch(l -> l.msg.contains(part));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call waits for and returns the
     * next activity started.
     */
    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(demo).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds a complete role report for the logged-in user, reading the uid from UserManager, so a
     * login must come first. Tests blank a field or change the scene to reach the refusal paths.
     */
    private ExtraDataInfo role(String scene) {
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id(scene);
        info.setUserCode(UserManager.getInstance().getUser().getUid());
        info.setRoleId("r1");
        info.setRoleName("剑客");
        info.setLevel("12");
        info.setServerId("s1");
        info.setServerName("一区");
        info.setCurrency("100");
        return info;
    }

    /** Runs r, which must end in System.exit(0) (refused here so that the JVM lives on). */
    static void expectExit(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        // The manager allows every permission but refuses exit, so System.exit(0) becomes a
        // SecurityException carrying the status, which the catch checks.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
            // Reached only if r returned without trying to exit.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails.
            System.setSecurityManager(old);
            // the process would be gone, and the SDK's exit dialog (still showing) with it
            ReflectionHelpers.setField(GameSdk.getInstance(), "exitDialog", null);
        }
    }

    /**
     * Login is clicked right after init without waiting. The test expects the login page or the
     * switch-account page, depending on the saved accounts, and expects init to have completed by
     * then.
     */
    @Test
    public void loginBeforeInitHasEndedInitsAgainThenOpensTheLoginPage() {
        click(R.id.sysinit);
        click(R.id.login);
        String page = nextStarted().getComponent().getClassName();
        assertTrue(page, page.equals(LoginActivity.class.getName()) || page.equals(SwitchAccountActivity.class.getName()));
        assertTrue(AppConfig.sdkInitialized);
    }

    /**
     * An Update entry with no type, or with type 1 but an empty Path, must still let init finish.
     * sdkInitialized is reset in between so that the second wait tracks the second init.
     */
    @Test
    public void updateInfoWithoutATypeOrAPathDoesNotHoldUpInit() {
        server.init.put("Update", map("Path", "", "Content", ""));
        click(R.id.sysinit);
        Idle.until(() -> AppConfig.sdkInitialized);

        AppConfig.sdkInitialized = false;
        server.init.put("Update", map("Update", "1", "Path", "", "Content", "发现新版本 1.1", "Ver", "1.1"));
        click(R.id.sysinit);
        Idle.until(() -> AppConfig.sdkInitialized);
    }

    /**
     * A notice in the init reply holds init back while it shows. Closing it must give the success
     * toast, close the notice, and give no second toast once the looper has drained.
     */
    @Test
    public void noticeIsShownAndClosingItCompletesInitOnce() {
        server.init.put("Notice", map("Code", 0, "Content", "今晚十点停服维护"));
        click(R.id.sysinit);
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("公告", text(notice, R.id.l_dialog_notice_title));
        assertEquals("今晚十点停服维护", text(notice, R.id.l_dialog_notice_content));
        assertFalse(AppConfig.sdkInitialized);

        notice.findViewById(R.id.l_dialog_notice_close).performClick();
        Idle.until(() -> "初始化成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(notice.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast after idling shows that closing the notice completed init only once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Type 1 is optional. The first init is put off with the negative button and completes. The
     * second init accepts, downloads the bytes with progress shown, and on install starts a view
     * intent for the APK and exits, while init stays incomplete.
     */
    @Test
    public void optionalUpdateIsPutOffOrDownloadedWithProgressThenInstalled() throws Exception {
        server.download = new byte[20000];
        // One nonzero byte lets the byte comparison catch a file that was only filled with zeros.
        server.download[7] = 42;
        server.init.put("Update", map("Update", "1", "Path", server.url("/Download/game.apk"), "Content", "发现新版本 1.1", "Ver", "1.1"));
        click(R.id.sysinit);
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(update).getMessage().toString());
        assertEquals("立即更新", update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("下次更新", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Idle.until(() -> "初始化成功！".equals(ShadowToast.getTextOfLatestToast()));

        AppConfig.sdkInitialized = false;
        click(R.id.sysinit);
        // Waits for a new alert dialog rather than the one left from the first init.
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        View install = download.findViewById(R.id.k_dialog_down_load_install);
        Idle.until(() -> install.getVisibility() == View.VISIBLE);
        assertArrayEquals(server.download, Files.readAllBytes(DownloadDialog.getApkFile(demo).toPath()));
        // 20000 bytes are shown as 20.00 kB of 20.00 kB, which means 1000 bytes to the kB.
        assertEquals("20.00 kB/20.00 kB", text(download, R.id.k_dialog_down_load_progress));
        assertFalse(AppConfig.sdkInitialized);

        // Installing ends in an exit, so the started intent is checked only after expectExit has
        // caught the exit.
        expectExit(install::performClick);
        Intent intent = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(DownloadDialog.getApkFile(demo).getAbsolutePath(), intent.getData().getPath());
    }

    /**
     * Type 2 is forced: the negative button is hidden and the dialog can't be cancelled. A failed
     * download shows its failure text and leaves the download dialog cancelable, with init still
     * incomplete.
     */
    @Test
    public void forcedUpdateOffersOnlyTheDownload() {
        // the download fails: nothing listens on port 1
        server.init.put("Update", map("Update", "2", "Path", "https://localhost:1/game.apk", "Content", "必须更新", "Ver", "2.0"));
        click(R.id.sysinit);
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("必须更新", shadowOf(update).getMessage().toString());
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        Idle.until(() -> "下载失败".equals(text(download, R.id.k_dialog_down_load_progress)));
        assertTrue(shadowOf(download).isCancelable());
        assertFalse(AppConfig.sdkInitialized);
    }

    /**
     * An uncaught exception on any thread is expected to be written to a crash log under the
     * external storage directory. The next init uploads the log's text and then deletes the file.
     */
    @Test
    public void crashIsWrittenThenUploadedByTheNextInitAndDeleted() throws Exception {
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom in the game thread");
        });
        game.start();
        // join waits for the thread to end, including its uncaught-exception handling, before the
        // file is checked.
        game.join();
        File log = new File(Environment.getExternalStorageDirectory(), demo.getPackageName() + "/crash_log_file_name.log");
        assertTrue(log.exists());

        click(R.id.sysinit);
        Idle.until(() -> server.last("/Api/Basic/CrashLog") != null);
        assertTrue(server.last("/Api/Basic/CrashLog").get("Log").contains("boom in the game thread"));
        Idle.until(() -> !log.exists());
    }

    /**
     * The patch named in the init reply is downloaded, saved and recorded as SDK "3.0" with
     * version 2. The next init, with no Patch entry, tries to load the saved file again. After the
     * recorded SDK version is changed to "2.0", the next init deletes the file.
     */
    @Test
    public void initsPatchIsSavedAndLoadedAtTheNextStart() {
        server.download = "dex\n035\0patch".getBytes();
        server.init.put("Patch", map("Url", server.url("/Download/patch.dex"), "Version", 2));
        click(R.id.sysinit);
        // Under the JVM PatchLoader.load gets as far as reading the app class loader's pathList
        // (Robolectric's loader is no BaseDexClassLoader) and logs its failure.
        Idle.until(() -> logged("补丁挂载失败"));
        assertTrue(PatchManager.patchFileExists(demo));
        assertEquals("3.0", UserStore.getStringPref(demo, "PATCH_SDK_VERSION", "0"));
        assertEquals(2, UserStore.getIntPref(demo, "PATCH_DEX_VERSION", 1));

        server.init.remove("Patch");
        ShadowLog.clear();
        click(R.id.sysinit);
        // Checked without waiting, so loading the saved patch happens during the click itself.
        assertTrue(logged("补丁挂载失败"));

        // With the recorded SDK version no longer "3.0", the next init removes the saved file
        // before the click returns.
        UserStore.putStringPref(demo, "PATCH_SDK_VERSION", "2.0");
        click(R.id.sysinit);
        assertFalse(PatchManager.patchFileExists(demo));
        // the last two inits' replies are handled here, not in the next test after it resets the SDK
        Idle.until(() -> ShadowLog.getLogsForTag("Lgame").stream().filter(l -> l.msg.startsWith("初始化返回")).count() == 2);
    }

    /**
     * After setWelcome(true), the next init adds one clickable layer over the decor view that
     * shows the welcome text. It is removed after idling for the animation's 3000 ms. A second
     * init adds no layer, so the setting is used up by one init.
     */
    @Test
    public void welcomeCoversTheGameForItsAnimationOncePerSetWelcome() {
        ViewGroup decor = (ViewGroup) demo.getWindow().getDecorView();
        int views = decor.getChildCount();
        Lgame.setWelcome(true);
        click(R.id.sysinit);
        assertEquals(views + 1, decor.getChildCount());
        View welcome = decor.getChildAt(views);
        assertEquals("欢迎", ((TextView) ((ViewGroup) welcome).getChildAt(0)).getText().toString());
        assertTrue(welcome.isClickable());
        // Robolectric plays a view animation frame by frame, not on its clock: the 3000 ms is the
        // animation's duration, and the layout goes when it ends.
        assertEquals(3000, welcome.getAnimation().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(views, decor.getChildCount());

        click(R.id.sysinit);
        assertEquals(views, decor.getChildCount());
    }

    /**
     * Cancelling closes the exit dialog and leaves the activity running. With a listener, cancel
     * reports fail("fail") and exit reports ExitSuccess("exit") before System.exit(0). The back
     * key opens the same dialog, and exiting from it also finishes the activity.
     */
    @Test
    public void exitDialogExitsOrCancels() {
        click(R.id.exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(demo.isFinishing());

        final List<String> calls = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                calls.add("ExitSuccess:" + msg);
            }

            @Override
            public void fail(String msg) {
                calls.add("fail:" + msg);
            }
        };
        Lgame.exit(demo, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        Lgame.exit(demo, listener);
        expectExit(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit).performClick());
        // The list also proves the order: the cancel's report comes before the exit's.
        assertEquals(Arrays.asList("fail:fail", "ExitSuccess:exit"), calls);

        assertTrue(demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back instanceof ExitDialog && back.isShowing());
        expectExit(() -> back.findViewById(R.id.dialog_exit).performClick());
        assertTrue(demo.isFinishing());
    }

    /**
     * The agent and channel id come from the manifest's meta-data. An empty key returns an empty
     * string and shows a prompt toast. The version is the SDK's "3.0", and nobody is logged in
     * after setUp.
     */
    @Test
    public void gettersReadTheManifestAndTheSdk() {
        assertEquals("1001", Lgame.getAgent(demo));
        assertEquals("1", Lgame.getFuseAgent(demo, "channelId"));
        assertEquals("", Lgame.getFuseAgent(demo, ""));
        assertEquals("请传入要获取的参数名", ShadowToast.getTextOfLatestToast());
        assertEquals("3.0", Lgame.getVersion());
        assertFalse(Lgame.getLoginState());
    }

    /**
     * A role report sent before enterServer is refused with an alert. The demo's button then sends
     * enterServer with role id "123". A report with missing fields lists every missing field in
     * one toast and sends nothing.
     */
    @Test
    public void setExtraDataButtonReportsTheRoleAndMissingFieldsAreRefused() {
        LoginMessageInfo user = LoginHelper.loginFromDemo(demo, server, "role01", "secret01");
        Lgame.setExtraData(demo, role("levelUp"));
        assertEquals("还未调用进入服务器的接口，请先调用该接口。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(R.id.setextradata);
        Idle.until(() -> AppConfig.enteredServer);
        Map<String, String> report = server.last("/Api/Basic/Role");
        assertEquals("enterServer", report.get("SceneId"));
        assertEquals(user.getUserCode(), report.get("UserCode"));
        assertEquals("123", report.get("RoleId"));

        ExtraDataInfo missing = role("createRole");
        missing.setRoleName("");
        missing.setCurrency(null);
        int sent = server.requests.size();
        Lgame.setExtraData(demo, missing);
        // Both an empty string and null count as missing, and each missing field adds its own line
        // to the toast.
        assertEquals("玩家信息接口 参数缺失 ： \n 角色名 --> RoleName \n余额 --> Currency \n", ShadowToast.getTextOfLatestToast());
        Lgame.setExtraData(demo, role(null));
        assertEquals("玩家信息接口 参数缺失 ： \n 场景id --> Scene_Id \n", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds later the request count is the same as before the refused reports, so
        // nothing was sent, and no heartbeat report was ever made.
        assertEquals(sent, server.requests.size());
        assertNull(server.last("/Api/Ajax/onlineReport"));
    }

    /**
     * With onlineTime 1 in the init reply, entering a server starts heartbeat reports that carry
     * the user and role. Exactly two reports are counted in all: one from the first role, and one
     * sent at once by the second enterServer. The reply to the second logs the user out and opens
     * the switch-account page.
     */
    @Test
    public void enterServerStartsTheHeartbeatAndItsCode1LogsOut() {
        server.init.put("onlineTime", 1);
        LoginMessageInfo user = LoginHelper.loginFromDemo(demo, server, "beat01", "secret01");
        assertEquals(1, AppConfig.onlineTime);
        click(R.id.setextradata);
        Idle.until(() -> server.last("/Api/Ajax/onlineReport") != null);
        Map<String, String> report = server.last("/Api/Ajax/onlineReport");
        assertEquals(user.getUserCode(), report.get("UserCode"));
        assertEquals(user.getUserCode(), report.get("UID"));
        assertEquals("123", report.get("ServerId"));
        assertEquals("123", report.get("RoleName"));
        assertTrue(Lgame.getLoginState());

        // roleOut ends the role's heartbeat; the next enterServer starts a new one at once
        Lgame.roleOut();
        // With the account removed on the server, the next heartbeat's answer is expected to end
        // the login.
        server.accounts.remove(user.getUserCode());
        click(R.id.setextradata);
        Idle.until(() -> !Lgame.getLoginState());
        assertEquals(2, server.requests.stream().filter(r -> "/Api/Ajax/onlineReport".equals(r.get("path"))).count());
        assertEquals(SwitchAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The logout button logs out and opens the switch-account page with showPage 1. After logging
     * in again, a code 3 failure on the next request also logs out, and its message is shown as a
     * toast.
     */
    @Test
    public void logoutButtonAndServerCode3LogOutAndTheDemoLogsInAgain() {
        LoginHelper.loginFromDemo(demo, server, "quit01", "secret01");
        click(R.id.logout);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Lgame.getLoginState());
        Intent again = nextStarted();
        assertEquals(SwitchAccountActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("showPage", 0));

        LoginHelper.loginFromDemo(demo, server, "quit01", "secret01");
        server.failAll = SdkServer.error(3, "账号已在其他设备登录");
        click(R.id.setextradata);
        Idle.until(() -> !Lgame.getLoginState());
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals(SwitchAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Sharing asks for a login first. Once logged in, each share fetches the download URL for the
     * user and starts a chooser that wraps an intent for the target app, with the share title and
     * the URL in its text.
     */
    @Test
    public void shareButtonsSendTitleTextAndTheServersUrlToQqAndQzone() {
        click(R.id.shareqq);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        LoginMessageInfo user = LoginHelper.loginFromDemo(demo, server, "share01", "secret01");
        click(R.id.shareqq);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent qq = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"), qq.getComponent());
        // The expected URL ends in the agent 1001, the same agent that getAgent returns.
        String url = server.url("/Download/YOUR_APP_ID/1001.apk");
        assertEquals("分享到QQ,内容," + url, qq.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(user.getUserCode(), server.last("/Api/Basic/DownloadUrl").get("UserCode"));

        click(R.id.shareqzone);
        Intent qzone = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.qzone", qzone.getPackage());
        assertEquals("分享到QQ空间,内容," + url, qzone.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Login adds the floating point to the window manager and registers a shake listener. Pause
     * and stop hide the point and resume shows it again, while destroy removes both the point and
     * the listener.
     */
    @Test
    public void pointFollowsTheLifecycleAndDestroyReleasesItAndTheSensor() {
        LoginHelper.loginFromDemo(demo, server, "life01", "secret01");
        ShadowWindowManagerImpl windows = Shadow.extract(demo.getWindowManager());
        View point = windows.getViews().stream().filter(v -> v instanceof FloatView).findFirst().get();
        SensorManager sensors = (SensorManager) demo.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).getListeners().stream().anyMatch(l -> l instanceof ShakeSensorEventListener));

        controller.pause();
        Idle.until(() -> point.getVisibility() == View.GONE);
        controller.resume();
        assertEquals(View.VISIBLE, point.getVisibility());
        controller.pause().stop();
        Idle.until(() -> point.getVisibility() == View.GONE);
        controller.destroy();
        // controller is set to null so that tearDown doesn't destroy the activity a second time.
        controller = null;
        assertFalse(windows.getViews().contains(point));
        assertFalse(shadowOf(sensors).getListeners().stream().anyMatch(l -> l instanceof ShakeSensorEventListener));
    }

    /**
     * Meta-data set before a new demo is built turns one ad hook on at start-up. An AdverParam
     * entry of type 6 in the init reply turns the other on at login, which logs its init, the user
     * id and the login event. A levelUp report after enterServer logs the level event.
     */
    @Test
    public void adHooksStartFromInitAndMetaDataAndSeeLoginAndLevelUp() {
        Bundle meta = shadowOf(demo.getPackageManager()).getInternalMutablePackageInfo(demo.getPackageName()).applicationInfo.metaData;
        meta.putString("UserActionSetId", "1110001");
        meta.putString("AppSecretKey", "gdt-secret");
        // A second demo is built so that its start-up reads the new meta-data.
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppConfig.gdtEnabled);

        server.init.put("AdverParam", Collections.singletonList(map("Type", "6", "AppName", "demo", "Channel", "test", "Aid", "164000")));
        LoginMessageInfo user = LoginHelper.loginFromDemo(demo, server, "ad01", "secret01");
        assertTrue(AppConfig.jrttInitialized);
        assertTrue(logged("今日头条  --> 初始化 openJrttSDK"));
        assertTrue(logged("今日头条  --> AppLog.setUserUniqueID  -->  " + user.getUserCode()));
        assertTrue(logged("今日头条  --> 登录  EventUtils.setLogin  -->  account_login"));

        click(R.id.setextradata);
        Idle.until(() -> AppConfig.enteredServer);
        Lgame.setExtraData(demo, role("levelUp"));
        Idle.until(() -> logged("今日头条  --> 升级接口   ExtraData -->   setUpdateLevel"));
    }
}
