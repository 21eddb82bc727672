/*
 * Exercises the SDK's login paths against an SdkServer that each test starts fresh. The paths
 * covered are account and password, the saved-login dialog, fast guest login, phone code and phone
 * password, registration, the switch-account list, password and account retrieval, and the
 * agreement links. setUp resets the SDK's static flags, saved users and device id, then
 * initializes through the demo's button, so every test starts with no logged-in user. A test
 * begins with login(), which calls Lgame.login and opens the started page; each following page
 * comes from open, which records its controller in pages. Input is typed into the real views and
 * outcomes are checked through toasts, the listener's result, the server's recorded requests and
 * UserStore.
 */
package com.sellelor.blzb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.util.ActivityStack;
import com.EldaLio.util.DeviceIdHelper;
import com.EldaLio.util.UserStore;
import com.EldaLio.wight.AutoLoginDialog;
import com.sellelor.blzb.host.Idle;
import com.sellelor.blzb.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every way in that the login screens offer, from Lgame.login against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private SdkServer server;
    private MainActivity demo;
    /**
     * Written by listener on success. It is cleared before each login, so the waits see only a new
     * result.
     */
    private LoginMessageInfo got;
    /**
     * Controllers of pages this test opened. A test can destroy one to check what its teardown
     * releases.
     */
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    /**
     * A single listener shared by every Lgame.login in the test, reporting into got.
     */
    private final LoginListener listener = new LoginListener() {
        public void loginSuccess(Object msg) {
            got = (LoginMessageInfo) msg;
        }

        public void fail(String msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new SdkServer().start();
        // These static flags and singletons outlive a test in the same JVM, so each is reset
        // before the SDK is initialized again.
        AppConfig.sdkInitialized = false;
        AppConfig.isSwitchAccount = false;
        UserManager.getInstance().cleanUser();
        LoginHelper.forgetSavedUsers();
        // a device with an IMEI (fast login is hidden without one); DeviceIdHelper reads it once per process
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(0, "860000000000001");
        // DeviceIdHelper keeps its singleton in "instance". Nulling it makes the next use read the
        // device id just set.
        LoginHelper.field(DeviceIdHelper.class, "instance").set(null, null);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The demo's init button runs Lgame.init. Every test waits for the flag before logging in.
        demo.findViewById(R.id.sysinit).performClick();
        Idle.until(() -> AppConfig.sdkInitialized);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private Activity open(Activity from) {
        return LoginHelper.open(from, pages);
    }

    /** Lgame.login from the demo and the page it opened. */
    private Activity login() {
        // Cleared so that a result from an earlier login cannot satisfy the next wait.
        got = null;
        Lgame.login(demo, listener);
        // The page Lgame.login started: the first login page, or the switch page after a logout.
        return open(demo);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Record fields are compound views wrapping an inner input, so text goes to that inner view.
     * Plain fields are set directly.
     */
    private static void type(View field, String text) {
        if (field.findViewById(R.id.l_view_record_input) != null) {
            field = field.findViewById(R.id.l_view_record_input);
        }
        ((TextView) field).setText(text);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Waits until the latest toast shows exactly this text. An older toast with other text
        // does not end the wait.
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for a showing dialog with exactly this message, then clicks the button. The looper is
     * run so that work posted by the click takes place before the test goes on.
     */
    private static void clickDialog(String message, int button) {
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickSpan(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        // Uses the first occurrence of the word. The span covering its first character is the one
        // clicked.
        int at = text.toString().indexOf(word);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    /** A phone-code login from the login buttons on {@code first}; returns the userCode the game got. */
    private String phoneCodeLogin(Activity first, String phone) {
        // Cleared so the wait below ends only on this login's result.
        got = null;
        first.findViewById(R.id.k_frg_login_first_phone_login).performClick();
        Activity page = open(first);
        type(page.findViewById(R.id.k_frg_phone_login_phone_num), phone);
        page.findViewById(R.id.k_frg_phone_login_fetch_code).performClick();
        toast("验证码已发送");
        // The server keeps the code it generated for each phone, so the test types the real one.
        type(page.findViewById(R.id.k_frg_login_phone_code_input), server.smsCodes.get(phone));
        page.findViewById(R.id.k_frg_login_phone_code_login).performClick();
        Idle.until(() -> got != null);
        return got.getUserCode();
    }

    /**
     * Names from the persisted switch list, in the order UserStore keeps them.
     */
    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        for (LoginUser u : UserStore.loadSwitchUsers()) {
            names.add(u.getName());
        }
        return names;
    }

    @Test
    public void accountLoginFromTheDemoReachesTheGamesListener() {
        LoginMessageInfo info = LoginHelper.loginFromDemo(demo, server, "player01", "secret01");
        String uid = server.findAccount("player01").uid;
        assertEquals("player01", info.getUserName());
        assertEquals(uid, info.getUserCode());
        // The server receives the hash of the password, not the plain text.
        assertEquals(SdkServer.hash("secret01"), server.last("/Api/Basic/Login").get("Password"));
        // The demo's first "ll" line in this test carries the uid after the separator.
        assertTrue(ShadowLog.getLogsForTag("ll").get(0).msg.endsWith("|uid:" + uid));
        assertTrue(Lgame.getLoginState());
        assertEquals(uid, AppConfig.userCode);
        assertEquals("[player01]", savedNames().toString());
        // the login pages, finished and destroyed, are no longer the SDK's top activity
        Activity top = ActivityStack.getTopActivity();
        // The top activity may be null; if it is not, it must be a live activity, not a destroyed
        // login page.
        assertTrue(top == null || !top.isDestroyed());
    }

    @Test
    public void accountLoginRefusesEmptyShortAndWrongInput() {
        server.addAccount("player05", "secret05", null, false);
        Activity first = login();
        first.findViewById(R.id.k_frg_login_first_account_login).performClick();
        Activity page = open(first);
        page.findViewById(R.id.k_frg_login_account_pwd_login).performClick();
        toast("请输入账号");
        type(page.findViewById(R.id.k_frg_login_account_pwd_account_input), "player05");
        page.findViewById(R.id.k_frg_login_account_pwd_login).performClick();
        toast("请输入密码");
        type(page.findViewById(R.id.k_frg_login_account_pwd_password_input), "12345");
        page.findViewById(R.id.k_frg_login_account_pwd_login).performClick();
        toast("密码需6~20位长度");
        type(page.findViewById(R.id.k_frg_login_account_pwd_password_input), "wrong-pass");
        page.findViewById(R.id.k_frg_login_account_pwd_login).performClick();
        toast("密码错误");
        type(page.findViewById(R.id.k_frg_login_account_pwd_account_input), "nobody");
        page.findViewById(R.id.k_frg_login_account_pwd_login).performClick();
        toast("账号不存在");
        assertNull(got);
        assertFalse(Lgame.getLoginState());
        assertFalse(page.isFinishing());
    }

    @Test
    public void savedLoginIsOfferedAndLogsInAfterTwoSecondsOrSwitches() throws Exception {
        server.addAccount("auto00", "secret00", "13800000010", false);
        // A phone-code login saves a record for the phone, so the next login offers the
        // saved-login dialog.
        String uid = phoneCodeLogin(login(), "13800000010");
        // In the first pass the dialog shows the saved phone. After that auto login it shows the
        // name the server returned.
        for (String record : new String[]{"13800000010", "auto00"}) { // the saved phone, then the name the server gave
            login();
            idle(200);
            assertEquals("账号 " + record + " 登录中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.k_dialog_auto_login_account)).getText().toString());
            // The dialog waits 2000 ms before logging in by itself.
            idle(2000);
            Idle.until(() -> got != null);
            assertEquals(uid, got.getUserCode());
            // Auto login with the saved record goes to the code-login endpoint with Flag "1".
            assertEquals("1", server.last("/Api/Basic/CodeLogin").get("Flag"));
        }
        LoginHelper.forgetSavedUsers(); // a reinstall

        // After the reinstall, an account login saves a fresh record for auto01.
        LoginHelper.login(demo, server, "auto01", "secret01");
        login();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoLoginDialog && dialog.isShowing());
        assertEquals("账号 auto01 登录中...", ((TextView) dialog.findViewById(R.id.k_dialog_auto_login_account)).getText().toString());
        idle(2000);
        Idle.until(() -> got != null);
        assertEquals("auto01", got.getUserName());

        // the legacy user file alone (no switch list) is offered the same way
        UserStore.saveSwitchUsers(null);
        login();
        // 2200 ms covers the 200 ms before the dialog plus its 2000 ms wait.
        idle(2200);
        Idle.until(() -> got != null);
        assertEquals("auto01", got.getUserName());

        Activity page = login();
        idle(200);
        // "Switch account" sets isSwitchAccount, finishes the first page and starts the switch
        // page filled with the last user.
        ShadowDialog.getLatestDialog().findViewById(R.id.k_dialog_auto_login_switch_account).performClick();
        assertTrue(AppConfig.isSwitchAccount);
        Activity switchPage = open(page);
        assertTrue(switchPage instanceof SwitchAccountActivity);
        assertEquals("auto01", text(switchPage, R.id.l_view_switch_input));
        assertTrue(page.isFinishing());
    }

    @Test
    public void fastLoginOffersBindingThenFollowsTheLoginStatus() {
        Activity first = login();
        // The fast-login button is visible only because setUp gave the device an IMEI.
        assertTrue(first.findViewById(R.id.k_frg_login_first_fast_game).isShown());
        first.findViewById(R.id.k_frg_login_first_fast_game).performClick();
        // The negative button skips binding and the guest login goes ahead.
        clickDialog("为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", AlertDialog.BUTTON_NEGATIVE);
        Idle.until(() -> got != null);
        SdkServer.Account guest = server.accounts.get(got.getUserCode());
        assertTrue(guest.guest);
        // The fast-login request carries the IMEI set in setUp as DeviceId.
        assertEquals("860000000000001", server.last("/Api/Basic/FastLogin").get("DeviceId"));
        assertEquals(guest.userName, got.getUserName());
        assertEquals(LoginUser.LoginType.FAST_LOGIN, UserStore.loadSwitchUsers().get(0).getType());

        // Mutates the server's account directly. The next saved fast login is answered as
        // phone-bound, and the dialog sends the player to the phone page with the number filled
        // in.
        guest.mobile = "13800000002";
        first = login();
        idle(2200);
        clickDialog("您已绑定手机，请使用手机登录", AlertDialog.BUTTON_POSITIVE);
        assertEquals("13800000002", ((TextView) first.findViewById(R.id.k_frg_phone_login_phone_num).findViewById(R.id.l_view_record_input)).getText().toString());

        // With no phone and no guest status, the same saved login leads to the account page filled
        // with the guest's name.
        guest.mobile = null;
        guest.guest = false;
        first = login();
        idle(2200);
        clickDialog("您已绑定账号，请使用账号登录", AlertDialog.BUTTON_POSITIVE);
        assertEquals(guest.userName, ((TextView) first.findViewById(R.id.k_frg_login_account_pwd_account_input).findViewById(R.id.l_view_record_input)).getText().toString());
    }

    @Test
    public void phoneCodeLoginSendsACodeCountsDownAndRefusesAWrongOne() {
        Activity first = login();
        first.findViewById(R.id.k_frg_login_first_phone_login).performClick();
        Activity page = open(first);
        page.findViewById(R.id.k_frg_phone_login_fetch_code).performClick();
        toast("请输入手机号");
        type(page.findViewById(R.id.k_frg_phone_login_phone_num), "13800000003");
        page.findViewById(R.id.k_frg_phone_login_fetch_code).performClick();
        toast("验证码已发送");
        // Login codes are requested with Type "5"; password retrieval uses "4".
        assertEquals("5", server.last("/Api/General/MobileCode").get("Type"));
        assertEquals("13800000003", text(page, R.id.k_frg_login_phone_code_phone_num));
        // The fetch label shows the remaining seconds, between 50 and 59 right after sending.
        // Running 60000 ms of looper time ends the countdown and restores the label.
        assertTrue(text(page, R.id.k_frg_login_phone_code_fetch_code).matches("发送中\\(5\\d\\)"));
        // The button is not clickable while the countdown runs.
        assertFalse(page.findViewById(R.id.k_frg_login_phone_code_fetch_code).isClickable());
        idle(60000);
        assertEquals("重新获取验证码", text(page, R.id.k_frg_login_phone_code_fetch_code));

        type(page.findViewById(R.id.k_frg_login_phone_code_input), "000000");
        page.findViewById(R.id.k_frg_login_phone_code_login).performClick();
        toast("验证码错误");
        type(page.findViewById(R.id.k_frg_login_phone_code_input), server.smsCodes.get("13800000003"));
        page.findViewById(R.id.k_frg_login_phone_code_login).performClick();
        Idle.until(() -> got != null);
        assertEquals("13800000003", got.getUserName());
        assertEquals(LoginUser.LoginType.PHONE_CODE, UserStore.loadSwitchUsers().get(0).getType());
        // the code page's SMS observer goes with the page
        Uri sms = Uri.parse("content://sms/");
        // The code page registers one observer on the SMS content URI. Destroying its controller
        // removes it.
        assertEquals(1, shadowOf(page.getContentResolver()).getContentObservers(sms).size());
        pages.get(pages.size() - 1).destroy();
        assertTrue(shadowOf(page.getContentResolver()).getContentObservers(sms).isEmpty());
    }

    @Test
    public void legacyFolderUsersAreOfferedUntilTheAppFolderTakesThem() throws Exception {
        // lgameDir holds the legacy folder. Writing with useAppDir false puts the switch list
        // there.
        File legacy = new File(LoginHelper.field(UserStore.class, "lgameDir").get(null) + "SwitchUsers");
        legacy.getParentFile().mkdirs();
        UserStore.useAppDir = false;
        UserStore.saveSwitchUsers(Collections.singletonList(new LoginUser("legacy01", "secret01", LoginUser.LoginType.ACCOUNT_PWD)));
        UserStore.useAppDir = true;
        // the app folder does not exist yet: the move fails and the legacy file stays the one to read
        File appDir = new File((String) LoginHelper.field(UserStore.class, "appDir").get(null));
        // The app folder is emptied and then deleted, so moving the legacy file into it cannot
        // succeed.
        for (File f : appDir.listFiles()) {
            f.delete();
        }
        assertTrue(appDir.delete());
        try {
            Lgame.logout(demo);
            ShadowLooper.idleMainLooper();
            // A logout makes login open the switch page, which here can read its users only from
            // the legacy file.
            assertTrue(login() instanceof SwitchAccountActivity);
            // With the folder recreated, the saved users must still list legacy01.
            appDir.mkdirs();
            Lgame.logout(demo);
            ShadowLooper.idleMainLooper();
            assertTrue(login() instanceof SwitchAccountActivity);
            assertEquals("[legacy01]", savedNames().toString());
        } finally {
            legacy.delete();
            appDir.mkdirs();
        }
    }

    @Test
    public void phonePasswordLoginRefusesEmptyAndWrongInput() {
        server.addAccount("phone04", "secret04", "13800000004", false);
        Activity first = login();
        first.findViewById(R.id.k_frg_login_first_phone_login).performClick();
        Activity page = open(first);
        page.findViewById(R.id.k_frg_phone_login_use_pwd).performClick();
        // "Use password" swaps in the phone-password form. The idle lets that run.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.k_frg_login_phone_pwd_login).performClick();
        toast("请输入手机号");
        type(page.findViewById(R.id.k_frg_login_phone_pwd_phone_input), "13800000004");
        page.findViewById(R.id.k_frg_login_phone_pwd_login).performClick();
        toast("请输入密码");
        type(page.findViewById(R.id.k_frg_login_phone_pwd_password_input), "secret00");
        page.findViewById(R.id.k_frg_login_phone_pwd_login).performClick();
        toast("密码错误");
        type(page.findViewById(R.id.k_frg_login_phone_pwd_password_input), "secret04");
        page.findViewById(R.id.k_frg_login_phone_pwd_login).performClick();
        Idle.until(() -> got != null);
        assertEquals("phone04", got.getUserName());
    }

    @Test
    public void registerUsesTheGeneratedNameAndPasswordAndSavesThem() {
        server.addAccount("taken01", "secret01", null, false);
        Activity first = login();
        first.findViewById(R.id.k_frg_login_first_account_login).performClick();
        Activity page = open(first);
        page.findViewById(R.id.k_frg_login_account_pwd_register).performClick();
        ShadowLooper.idleMainLooper();
        // The registration form comes prefilled with a generated name and password, which the test
        // reads back.
        String name = text(page, R.id.k_account_register_account_name);
        String password = text(page, R.id.k_account_register_psw);
        // The generated name is "ok" followed by 14 digits, and the password is 10 digits.
        assertTrue(name, name.matches("ok\\d{14}"));
        assertTrue(password, password.matches("\\d{10}"));

        type(page.findViewById(R.id.k_account_register_psw), "12345");
        page.findViewById(R.id.k_account_register_now).performClick();
        toast("密码不能少于6位数");
        // Restores the generated password, so only the taken name is wrong.
        type(page.findViewById(R.id.k_account_register_account_name), "taken01");
        type(page.findViewById(R.id.k_account_register_psw), password);
        page.findViewById(R.id.k_account_register_now).performClick();
        toast("账号已存在");

        type(page.findViewById(R.id.k_account_register_account_name), name);
        page.findViewById(R.id.k_account_register_now).performClick();
        Idle.until(() -> got != null);
        assertEquals(name, got.getUserName());
        // The server stores the hash, while the saved record keeps the plain password.
        assertEquals(SdkServer.hash(password), server.findAccount(name).password);
        assertEquals(name, UserStore.loadSwitchUsers().get(0).getName());
        assertEquals(password, UserStore.loadSwitchUsers().get(0).getPsw());
    }

    @Test
    public void switchPageListsSavedUsersLogsInWithOneAndDeletesOne() {
        LoginHelper.login(demo, server, "switch01", "secret01");
        Lgame.logout(demo);
        ShadowLooper.idleMainLooper();
        Activity page = login();
        // Counts requests before "other account", so the test can show that no auto login was sent
        // afterward.
        int sent = server.requests.size();
        page.findViewById(R.id.k_frg_login_account_switch_login_other_account).performClick();
        // 2200 ms would be enough for a saved-login dialog to fire; the buttons show instead.
        idle(2200);
        assertTrue(page.findViewById(R.id.k_frg_login_first_account_login).isShown());
        assertEquals(sent, server.requests.size());

        LoginHelper.login(demo, server, "switch02", "secret02");
        Lgame.logout(demo);
        ShadowLooper.idleMainLooper();
        page = login();
        assertTrue(page instanceof SwitchAccountActivity);
        // The switch page is filled with the most recent user.
        assertEquals("switch02", text(page, R.id.l_view_switch_input));
        page.findViewById(R.id.l_view_switch_drop_down).performClick();
        View popup = shadowOf(demo.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's clear-records entry is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.popup_clear_record).getVisibility());
        ListView list = popup.findViewById(R.id.popup_recycler);
        // Row 0 is switch02, the latest, so row 1 holds switch01.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("switch01", ((TextView) row.findViewById(R.id.item_record)).getText().toString());
        row.performClick();
        assertEquals("switch01", text(page, R.id.l_view_switch_input));
        UserStore.putIntPref(page, "AccountLoginCount", 9); // the 10th login without a bound phone asks to bind one
        page.findViewById(R.id.k_frg_login_account_switch_enter_game).performClick();
        clickDialog("为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", AlertDialog.BUTTON_POSITIVE);
        Idle.until(() -> got != null);
        assertEquals("switch01", got.getUserName());
        // The positive button starts the binding page with showingType 5, and the login is still
        // reported to the game.
        assertEquals(5, shadowOf(page).getNextStartedActivity().getIntExtra("showingType", 0));

        Lgame.logout(demo);
        ShadowLooper.idleMainLooper();
        page = login();
        page.findViewById(R.id.l_view_switch_drop_down).performClick();
        list = shadowOf(demo.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_recycler);
        // switch01 now sorts first, so row 1 is switch02. Deleting it removes only the local
        // record.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_delete).performClick();
        clickDialog("确定要删除账号：\n\nswitch02\n\n在本设备上的登录记录？\n（不会删除账号本身）", AlertDialog.BUTTON_POSITIVE);
        assertEquals("[switch01]", savedNames().toString());

        page.findViewById(R.id.k_frg_login_account_switch_login_other_account).performClick();
        ShadowLooper.idleMainLooper();
        server.addAccount("switch03", "secret03", "13800000013", false);
        // "Other account" revealed the login buttons on the switch page itself, so the phone-code
        // login starts from there.
        String uid = phoneCodeLogin(page, "13800000013");
        Lgame.logout(demo);
        ShadowLooper.idleMainLooper();
        page = login();
        // A phone-code record is listed under its phone number.
        assertEquals("13800000013", text(page, R.id.l_view_switch_input));
        page.findViewById(R.id.k_frg_login_account_switch_enter_game).performClick();
        Idle.until(() -> got != null);
        assertEquals(uid, got.getUserCode());
    }

    @Test
    public void retrievedPasswordByPhoneCodeWorksForTheNextLogin() {
        server.addAccount("phone08", "oldpass8", "13800000008", false);
        Activity first = login();
        first.findViewById(R.id.k_frg_login_first_account_login).performClick();
        open(first).findViewById(R.id.k_frg_login_account_pwd_forget_password).performClick();
        // The retrieval page is started through the demo activity, so its intent is taken from
        // demo's shadow.
        Activity page = open(demo);
        page.findViewById(R.id.l_frg_find_back_password_layout).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.forgetPasswordBtn).performClick();
        toast("手机号码不能为空");
        type(page.findViewById(R.id.phoneET), "13800000008");
        page.findViewById(R.id.verifyTv).performClick();
        toast("验证码已发送");
        assertEquals("4", server.last("/Api/General/MobileCode").get("Type"));
        type(page.findViewById(R.id.verifyET), "000000");
        type(page.findViewById(R.id.passwordET), "newpass8");
        type(page.findViewById(R.id.againPasswordET), "newpass9");
        page.findViewById(R.id.forgetPasswordBtn).performClick();
        // The mismatch between the two passwords is reported before the code is checked.
        toast("两次密码不一致");
        type(page.findViewById(R.id.againPasswordET), "newpass8");
        page.findViewById(R.id.forgetPasswordBtn).performClick();
        toast("验证码错误");
        type(page.findViewById(R.id.verifyET), server.smsCodes.get("13800000008"));
        page.findViewById(R.id.forgetPasswordBtn).performClick();
        toast("密码修改成功");
        // The changed password works for a full login through the helper.
        assertEquals("phone08", LoginHelper.login(demo, server, "phone08", "newpass8").getUserName());
    }

    @Test
    public void forgetAccountListsTheDevicesAccountsAndCopiesAnId() throws Exception {
        String uid = LoginHelper.login(demo, server, "forget01", "secret01").getUserCode();
        // The local records are gone, but the server still ties the account to this device.
        LoginHelper.forgetSavedUsers(); // a reinstall: the records are gone, the server still knows the device
        Activity first = login();
        first.findViewById(R.id.k_frg_login_first_account_login).performClick();
        open(first).findViewById(R.id.k_frg_login_account_pwd_forget_password).performClick();
        Activity page = open(demo);
        page.findViewById(R.id.l_frg_find_back_account_layout).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = page.findViewById(R.id.l_frg_forget_account_listView);
        // The adapter is set only after the server replies, hence the wait.
        Idle.until(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(uid, ((TextView) row.findViewById(R.id.l_item_forget_account_user_id)).getText().toString());
        assertEquals("forget01", ((TextView) row.findViewById(R.id.l_item_forget_account_name)).getText().toString());
        row.findViewById(R.id.l_item_forget_account_copy).performClick();
        // Copying is synchronous, so the toast is read without waiting.
        assertEquals("用户ID复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void agreementAndPrivacyOpenTheUrlsInitGave() {
        Activity first = login();
        first.findViewById(R.id.k_frg_login_first_phone_login).performClick();
        Activity page = open(first);
        TextView tip = page.findViewById(R.id.k_frg_phone_login_tip);
        clickSpan(tip, "服务协议");
        // Each span click starts a new protocol page from the phone page.
        WebView web = open(page).findViewById(R.id.k_frg_protocol_web_view);
        // These URLs come from the server's init reply, which is why they are checked exactly.
        assertEquals("https://localhost/agreement", shadowOf(web).getLastLoadedUrl());
        clickSpan(tip, "隐私声明");
        web = open(page).findViewById(R.id.k_frg_protocol_web_view);
        assertEquals("https://localhost/privacy", shadowOf(web).getLastLoadedUrl());
    }
}
