/*
 * Drives the SDK's login screens under Robolectric the way a tapping player would, for tests that
 * need a logged-in user. Each public entry point hands drive two things: a way to start the login
 * and a condition that says it has finished. drive makes sure the account exists on the SdkServer
 * and the SDK is initialized. It then walks the pages that open one after another, each built by
 * open from the intent the previous page started. open collects every controller in one list, so
 * drive can destroy the finished pages at the end. forgetSavedUsers resets the disk and singleton
 * state the login pages decide from, with field doing the reflection for it and for the tests.
 */
package com.sellelor.blzb;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.main.GameSdk;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.user.UserInfo;
import com.EldaLio.util.UserStore;
import com.sellelor.blzb.host.Idle;
import com.sellelor.blzb.host.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper (not a test): logs a user in the way a player does. */
public class LoginHelper {

    /**
     * Creates the account on the stand-in if missing, runs Lgame.init from {@code from} if the SDK is
     * not initialized, then Lgame.login(from): opens the started page (the switch page's "other
     * account" if a logout or the saved-login dialog's "switch account" led there), taps account
     * login, types name and password (6+ chars) into AccountPwdLoginFragment, taps login and returns
     * what the LoginListener got.
     */
    public static LoginMessageInfo login(final Activity from, SdkServer server, String userName, String password) {
        // A one-element array lets the anonymous listener store the result the method returns.
        // drive's done condition reads the same slot, so the wait ends only once loginSuccess has
        // filled it. fail writes nothing.
        final LoginMessageInfo[] got = new LoginMessageInfo[1];
        drive(from, server, userName, password, () -> Lgame.login(from, new LoginListener() {
            public void loginSuccess(Object msg) {
                // The SDK passes an Object. The cast assumes it is always a LoginMessageInfo.
                got[0] = (LoginMessageInfo) msg;
            }

            public void fail(String msg) {
            }
        }), () -> got[0] != null);
        return got[0];
    }

    /**
     * The same through the demo's login button, so the demo's LoginListener keeps the userCode (for
     * its payment and extra-data buttons); returns the name and userCode it logged, with the token.
     */
    public static LoginMessageInfo loginFromDemo(final MainActivity demo, SdkServer server, String userName, String password) {
        // Counts the existing "ll" log lines first, so the done condition reacts only to a line
        // this login adds, not to earlier ones in the same test.
        final int before = ShadowLog.getLogsForTag("ll").size();
        drive(demo, server, userName, password, () -> demo.findViewById(R.id.login).performClick(),
                () -> ShadowLog.getLogsForTag("ll").size() > before);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ll");
        // Example: the log line is the prefix followed by "player01|uid:123". Stripping the prefix
        // leaves "player01|uid:123", and split gives ["player01", "123"]. The pipe is escaped
        // because split takes a regular expression.
        String[] logged = logs.get(logs.size() - 1).msg.substring("登录结果".length()).split("\\|uid:");
        LoginMessageInfo info = new LoginMessageInfo();
        info.setUserName(logged[0]);
        info.setUserCode(logged[1]);
        // The token does not appear in the log line, so it is read from the server's account,
        // keyed by the logged userCode.
        info.setLoginToken(server.accounts.get(logged[1]).token);
        return info;
    }

    private static void drive(Activity from, SdkServer server, String userName, String password, Runnable start, BooleanSupplier done) {
        // An existing account is left as it is, so a password different from the one it was
        // created with would not match it.
        if (server.findAccount(userName) == null) {
            server.addAccount(userName, password, null, false);
        }
        // AppConfig.sdkInitialized is a static flag, so init runs only when nothing earlier in
        // this process has set it.
        if (!AppConfig.sdkInitialized) {
            Lgame.init(from, "YOUR_APP_ID", "YOUR_APP_KEY", new InitListener() {
                public void initSuccess(String msg) {
                }

                public void fail(String msg) {
                }
            });
            // Init completes asynchronously. The login is started only after the flag has been
            // set.
            Idle.until(() -> AppConfig.sdkInitialized);
        }
        start.run();
        // Holds every page built during this login, so the finished ones can be destroyed once the
        // login is done.
        List<ActivityController<? extends Activity>> pages = new ArrayList<>();
        Activity page = open(from, pages);
        // Three starting states are possible: the switch page after a logout, the first login page
        // with its account button showing, or a first page whose buttons are hidden behind the
        // saved-login dialog.
        if (!(page instanceof SwitchAccountActivity) && !page.findViewById(R.id.k_frg_login_first_account_login).isShown()) {
            // a saved login is offered: the player switches account instead
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            ShadowDialog.getLatestDialog().findViewById(R.id.k_dialog_auto_login_switch_account).performClick();
            page = open(page, pages);
        }
        if (page instanceof SwitchAccountActivity) {
            // "Other account" reveals the first-login buttons on this same page. The idle lets
            // that change run before the account button is tapped.
            page.findViewById(R.id.k_frg_login_account_switch_login_other_account).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The account-login button starts a new activity, which open builds next.
        page.findViewById(R.id.k_frg_login_first_account_login).performClick();
        page = open(page, pages);
        ((TextView) page.findViewById(R.id.k_frg_login_account_pwd_account_input).findViewById(R.id.l_view_record_input)).setText(userName);
        ((TextView) page.findViewById(R.id.k_frg_login_account_pwd_password_input)).setText(password);
        // The login request is asynchronous, so the caller's done condition is what marks the end.
        page.findViewById(R.id.k_frg_login_account_pwd_login).performClick();
        Idle.until(done);
        // Only pages the SDK itself finished are destroyed, as the system would do. A page still
        // open stays alive.
        for (ActivityController<? extends Activity> c : pages) {
            if (c.get().isFinishing()) {
                c.destroy();
            }
        }
    }

    /**
     * A fresh install for the login pages: deletes the saved users (switch list, legacy user file, in
     * the directories fixed when first used in this JVM) and forgets an earlier logout.
     */
    public static void forgetSavedUsers() throws Exception {
        // The static directory strings are read by reflection and the file name is appended
        // directly to them.
        new File(field(UserStore.class, "appDir").get(null) + "SwitchUsers").delete();
        new File(field(UserInfo.class, "path").get(null) + "User").delete();
        // Robolectric deletes the first test's storage folder the SDK keeps using: make it again.
        new File((String) field(UserStore.class, "appDir").get(null)).mkdirs();
        new File((String) field(UserInfo.class, "path").get(null)).mkdirs();
        // loggedOut is an instance field of the GameSdk singleton and is not public, so it is set
        // by reflection.
        field(GameSdk.class, "loggedOut").set(GameSdk.getInstance(), false);
    }

    static Field field(Class<?> owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones.
        // setAccessible lets private fields be read and written. Static fields take null as the
        // instance.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Sets up the activity started last and adds it to pages (finished pages are destroyed after a login, as the system would). */
    static Activity open(Activity from, List<ActivityController<? extends Activity>> pages) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is opened once. A page must have been started from {@code from} before this is
        // called.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The same intent is passed to the built activity so it sees the extras. setup runs
            // the activity through create, start and resume.
            pages.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            return pages.get(pages.size() - 1).get();
        } catch (ClassNotFoundException e) {
            // Wrapped unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
