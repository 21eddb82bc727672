/*
 * Drives the floating point and the user center under Robolectric against a local SdkServer that
 * holds accounts, SMS codes, roles and gift data. setUp enables the float, clears the static
 * dialog and init state, and keeps the demo's ActivityController so tests can pause and resume it.
 * login() signs in through LoginHelper, taps the FloatView and builds the started
 * BaseAccountActivity into center. The page, click, type and confirm helpers all act on center and
 * idle the main looper, so fragment swaps and dialogs have settled before a check. Tests compare
 * the fragment in the host container, toasts, clipboard and server records.
 */
package com.sellelor.blzb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.module.login.account.ForgetAccountFragment;
import com.EldaLio.module.login.account.RetrievePasswordFragment;
import com.EldaLio.module.point.FloatView;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.ChangePasswordFragment;
import com.EldaLio.module.user.fragment.account.ChangePasswordMenuFragment;
import com.EldaLio.module.user.fragment.account.FindBackAccountFragment;
import com.EldaLio.module.user.fragment.account.PhoneChangePasswordFragment;
import com.EldaLio.module.user.fragment.account.RealNameValidateFragment;
import com.EldaLio.module.user.fragment.account.UnbindPhoneFragment;
import com.EldaLio.module.user.fragment.account.UserCenterFragment;
import com.EldaLio.module.user.fragment.account.UserInfoFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagDetailFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagFragment;
import com.EldaLio.module.user.fragment.service.CustomerServiceFragment;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.wight.GiftBagRoleSelectDialog;
import com.EldaLio.wight.PullToRefresh.RefreshListView;
import com.EldaLio.wight.ServerOrRoleListDialog;
import com.sellelor.blzb.host.Idle;
import com.sellelor.blzb.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating point and the user center (BaseAccountActivity) after a login. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private SdkServer server;
    /**
     * The controller is kept rather than the activity so tests can pause and resume the demo,
     * which brings the floating point back.
     */
    private ActivityController<MainActivity> demo;
    /**
     * Set by login() or by open() in tests that start the page on a given showingType.
     */
    private BaseAccountActivity center;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer().start();
        AppConfig.sdkInitialized = false;
        // Enabled so that a login puts the floating point on the demo's window.
        AppConfig.floatEnabled = true;
        // Reset together with the static config flags, before the demo activity is built.
        DialogUtils.dismiss();
        demo = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The floating point over {@code activity} (the newest, if a login replaced one). */
    static FloatView point(Activity activity) {
        FloatView found = null;
        // Views come in the order they were added, and the last FloatView wins; the result is null
        // when no point was added.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            found = v instanceof FloatView ? (FloatView) v : found;
        }
        return found;
    }

    private static void touch(View v, int action, float x, float y) {
        // Idled after every event so handlers posted by the touch run before the next event or
        // check.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static BaseAccountActivity open(Intent intent) {
        return Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
    }

    /** Logs the user in and taps the floating point, which opens the user center. */
    private LoginMessageInfo login(String name, String password) {
        LoginMessageInfo info = LoginHelper.login(demo.get(), server, name, password);
        // The point's first child is its icon; a down and an up at the same spot count as a tap,
        // which starts BaseAccountActivity.
        View icon = point(demo.get()).getChildAt(0);
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        center = open(shadowOf(demo.get()).getNextStartedActivity());
        return info;
    }

    private Fragment page() {
        ShadowLooper.idleMainLooper();
        // The current page is whichever fragment sits in the host container, not one found by tag.
        return center.getFragmentManager().findFragmentById(R.id.l_account_base_fragment_host);
    }

    private void click(int id) {
        center.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((TextView) center.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is compared as a String, so a styled CharSequence with the same text still
        // matches.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String clipboard() {
        return ((ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static View find(View root, String text) {
        // Depth-first search that returns the first shown TextView with exactly this text; isShown
        // skips copies inside hidden views such as an inactive tab.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view {@code id} in the list row that shows {@code text}. */
    private View inRow(String text, int id) {
        // The text must be on screen and some ancestor must contain id; otherwise the upward walk
        // ends in an exception.
        View v = find(center.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    @Test
    public void floatingPointOpensTheUserCenterAndHidesInTheHideZone() {
        LoginHelper.login(demo.get(), server, "player11", "secret11");
        final FloatView point = point(demo.get());
        assertEquals(View.VISIBLE, point.getVisibility());
        View icon = point.getChildAt(0);
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        Intent intent = shadowOf(demo.get()).getNextStartedActivity();
        // The floating point opens the account page on showingType 0, the user center.
        assertEquals(0, intent.getIntExtra("showingType", -1));
        center = open(intent);
        assertTrue(page() instanceof UserCenterFragment);
        assertEquals("当前账号:player11", ((TextView) center.findViewById(R.id.l_account_base_account_name)).getText().toString());
        // The point hides while the user center is on top; it reappears when the demo is paused
        // and resumed.
        Idle.until(() -> point.getVisibility() == View.GONE);
        center.finish();

        demo.pause().resume();
        Idle.until(() -> point.getVisibility() == View.VISIBLE);
        // Dragging the icon to the middle of the screen width and releasing there asks whether to
        // hide the point; after a yes it stays hidden even across a pause and resume.
        int middle = demo.get().getResources().getDisplayMetrics().widthPixels / 2;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, middle, 20);
        touch(icon, MotionEvent.ACTION_MOVE, middle, 22);
        touch(icon, MotionEvent.ACTION_UP, middle, 22);
        confirm("隐藏悬浮球？摇一摇手机可重新显示");
        Idle.until(() -> point.getVisibility() == View.GONE);
        demo.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, point.getVisibility());

        // A reading of gravity alone leaves the point hidden; the stronger sideways reading after
        // it shows the point again.
        shake(0, 0, 9.8f);
        assertEquals(View.GONE, point.getVisibility());
        shake(25, 3, 9.8f);
        assertEquals(View.VISIBLE, point.getVisibility());
    }

    /** One accelerometer reading through the listener the SDK registered. */
    private void shake(float x, float y, float z) {
        // Built as an accelerometer event and delivered to every listener registered with the
        // shadow SensorManager, which is how the SDK's shake listener receives it.
        SensorEvent event = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{x, y, z}).build();
        shadowOf((SensorManager) demo.get().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(event);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void userCenterMenuOpensItsPagesAndSwitchAccountLogsOut() {
        login("player21", "secret21");
        // Each menu entry swaps its page into the host, and back returns to the user center.
        click(R.id.l_user_center_account);
        assertTrue(page() instanceof UserInfoFragment);
        click(R.id.l_account_base_back);
        click(R.id.l_user_center_custom_service);
        assertTrue(page() instanceof CustomerServiceFragment);
        click(R.id.l_account_base_back);
        click(R.id.l_user_center_gift_bag);
        assertTrue(page() instanceof GiftBagFragment);
        click(R.id.l_account_base_back);
        assertTrue(page() instanceof UserCenterFragment);

        final Object[] logout = new Object[1];
        // Captures the argument onLogout receives, so the wait below can check it was called with
        // "logout".
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                logout[0] = obj;
            }
        });
        click(R.id.l_user_center_switch_account);
        assertTrue(center.isFinishing());
        Idle.until(() -> "logout".equals(logout[0]));
        assertFalse(Lgame.getLoginState());
    }

    @Test
    public void userInfoCopiesTheUserId() {
        LoginMessageInfo info = login("player31", "secret31");
        click(R.id.l_user_center_account);
        // With no phone bound, only the bind entry shows and the unbind entry is gone.
        assertEquals(View.VISIBLE, center.findViewById(R.id.l_user_info_bind_phone).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.l_user_info_unbind_phone).getVisibility());
        click(R.id.l_user_info_account_id);
        toast("用户ID复制成功");
        assertEquals(info.getUserCode(), clipboard());
    }

    @Test
    public void changePasswordWithTheOldOne() {
        login("player41", "secret41");
        click(R.id.l_user_center_account);
        click(R.id.l_user_info_change_pwd);
        assertTrue(page() instanceof ChangePasswordMenuFragment);
        // With no phone bound, the phone route is invisible, so only the old-password route can be
        // used.
        assertEquals(View.INVISIBLE, center.findViewById(R.id.l_frg_base_change_pwd_phone).getVisibility());
        click(R.id.l_frg_base_change_pwd_password);
        assertTrue(page() instanceof ChangePasswordFragment);
        type(R.id.oldPasswordET, "wrong41");
        type(R.id.newPasswordET, "newpass41");
        type(R.id.againPasswordET, "newpass42");
        // Checks run in this order: a mismatch of the two new passwords is caught locally first,
        // then the server rejects the wrong old password, and only then does the change succeed
        // and return to the menu.
        click(R.id.pwdchangesPwdBtn);
        toast("两次密码不一致，请重新输入");
        type(R.id.againPasswordET, "newpass41");
        click(R.id.pwdchangesPwdBtn);
        toast("原密码错误");
        type(R.id.oldPasswordET, "secret41");
        click(R.id.pwdchangesPwdBtn);
        toast("密码修改成功");
        assertTrue(page() instanceof ChangePasswordMenuFragment);

        // Logging in again with the new password shows the server stored the change.
        Lgame.logout(demo.get());
        assertEquals("player41", LoginHelper.login(demo.get(), server, "player41", "newpass41").getUserName());
    }

    @Test
    public void changePasswordByPhoneCode() {
        // Seeded with a mobile number so the phone route is open and the phone field is prefilled.
        server.addAccount("player51", "secret51", "13800000051", false);
        login("player51", "secret51");
        click(R.id.l_user_center_account);
        click(R.id.l_user_info_change_pwd);
        click(R.id.l_frg_base_change_pwd_phone);
        assertTrue(page() instanceof PhoneChangePasswordFragment);
        assertEquals("13800000051", ((TextView) center.findViewById(R.id.phoneET)).getText().toString());
        click(R.id.verifyTv);
        toast("验证码已发送");
        // The code request for a password change is sent with Type 4; binding uses 2 and unbinding
        // uses 3.
        assertEquals("4", server.last("/Api/General/MobileCode").get("Type"));
        // A made-up code is turned down first; server.smsCodes holds the code actually sent to
        // that number.
        type(R.id.verifyET, "000000");
        type(R.id.passwordET, "newpass51");
        type(R.id.againpasswordET, "newpass51");
        click(R.id.changesUserPasswordBtn);
        toast("验证码错误");
        type(R.id.verifyET, server.smsCodes.get("13800000051"));
        click(R.id.changesUserPasswordBtn);
        toast("密码修改成功");

        Lgame.logout(demo.get());
        assertEquals("player51", LoginHelper.login(demo.get(), server, "player51", "newpass51").getUserName());
    }

    @Test
    public void bindPhoneWithTheCodeSent() {
        login("player61", "secret61");
        click(R.id.l_user_center_account);
        click(R.id.l_user_info_bind_phone);
        assertTrue(page() instanceof BindPhoneFragment);
        type(R.id.phoneET, "13900000061");
        click(R.id.verifyTv);
        toast("验证码已发送");
        assertEquals("2", server.last("/Api/General/MobileCode").get("Type"));
        type(R.id.verifyET, "000000");
        click(R.id.bindPhoneBtn);
        toast("验证码错误");
        type(R.id.verifyET, server.smsCodes.get("13900000061"));
        click(R.id.bindPhoneBtn);
        toast("绑定成功");
        // The server account now holds the number, and the page returns to user info, where the
        // unbind entry is shown.
        assertEquals("13900000061", server.findAccount("player61").mobile);
        assertTrue(page() instanceof UserInfoFragment);
        assertEquals(View.VISIBLE, center.findViewById(R.id.l_user_info_unbind_phone).getVisibility());
    }

    @Test
    public void unbindPhoneWithTheCodeSent() {
        server.addAccount("player71", "secret71", "13800000071", false);
        login("player71", "secret71");
        click(R.id.l_user_center_account);
        click(R.id.l_user_info_unbind_phone);
        assertTrue(page() instanceof UnbindPhoneFragment);
        click(R.id.verifyTv);
        toast("验证码已发送");
        assertEquals("3", server.last("/Api/General/MobileCode").get("Type"));
        type(R.id.verifyET, "000000");
        click(R.id.unbindingPhoneBtn);
        toast("验证码错误");
        type(R.id.verifyET, server.smsCodes.get("13800000071"));
        click(R.id.unbindingPhoneBtn);
        toast("解绑成功");
        // Unbinding clears the number on the server and the static mobileFlag, then prompts the
        // user to bind a phone again; confirming opens the bind page.
        assertNull(server.findAccount("player71").mobile);
        assertFalse(AppConfig.mobileFlag);
        confirm("为了您的账号安全，请尽快绑定您的手机，一旦丢失，概不负责。");
        assertTrue(page() instanceof BindPhoneFragment);
    }

    @Test
    public void realNameValidationShowsTheVerifiedName() {
        login("player81", "secret81");
        click(R.id.l_user_center_account);
        click(R.id.l_user_info_real_name_verify);
        assertTrue(page() instanceof RealNameValidateFragment);
        click(R.id.l_real_name_ensure);
        // The empty name is refused first; a 16-digit id is refused as badly formed, while an
        // 18-character id ending in X is accepted.
        toast("身份证姓名不能为空");
        type(R.id.l_real_name_input_name, "张三");
        type(R.id.l_real_name_input_id, "1101011990030712");
        click(R.id.l_real_name_ensure);
        toast("身份证号码格式有误");
        type(R.id.l_real_name_input_id, "11010119900307123X");
        click(R.id.l_real_name_ensure);
        toast("实名认证成功");
        assertTrue(page() instanceof UserInfoFragment);

        click(R.id.l_user_info_real_name_verify);
        // Opened again after verification, the form is read-only: the button is gone and the id is
        // masked. The 18 characters keep the first 4 and last 4, with 10 stars in between.
        Idle.until(() -> center.findViewById(R.id.l_real_name_ensure).getVisibility() == View.GONE);
        assertEquals("张三", ((TextView) center.findViewById(R.id.l_real_name_input_name)).getText().toString());
        assertEquals("1101**********123X", ((TextView) center.findViewById(R.id.l_real_name_input_id)).getText().toString());
    }

    @Test
    public void guestBindsAnAccountThatThenLogsIn() {
        server.addAccount("player90", "secret90", null, false);
        // The last argument marks guest91 as a guest account, which is the one that can be bound.
        server.addAccount("guest91", "guestpw91", null, true);
        LoginMessageInfo guest = LoginHelper.login(demo.get(), server, "guest91", "guestpw91");
        // The login page's "bind account" choice opens the account page on type 8.
        center = open(new Intent(demo.get(), BaseAccountActivity.class).putExtra("showingType", 8));
        type(R.id.l_frg_change_account_input, "player90");
        type(R.id.l_frg_change_account_pwd_once_input, "boundpw91");
        type(R.id.l_frg_change_account_pwd_twice_input, "boundpw91");
        // Each bind asks for confirmation before it is sent. The first name is already taken, so
        // the server refuses it; the second name is bound and the page closes.
        click(R.id.l_real_name_ensure);
        confirm("此账号只可绑定一次，绑定后不可修改");
        toast("账号已存在");
        type(R.id.l_frg_change_account_input, "bound91");
        click(R.id.l_real_name_ensure);
        confirm("此账号只可绑定一次，绑定后不可修改");
        Idle.until(() -> center.isFinishing());

        Lgame.logout(demo.get());
        LoginMessageInfo bound = LoginHelper.login(demo.get(), server, "bound91", "boundpw91");
        assertEquals("bound91", bound.getUserName());
        // The bound name logs in as the same user: its user code equals the guest's.
        assertEquals(guest.getUserCode(), bound.getUserCode());
    }

    @Test
    public void findBackAccountMenuReachesItsThreePages() {
        // The login page's "forget password" link opens the account page on type 4.
        center = open(new Intent(demo.get(), BaseAccountActivity.class).putExtra("showingType", 4));
        assertTrue(page() instanceof FindBackAccountFragment);
        click(R.id.l_frg_find_back_account_layout);
        assertTrue(page() instanceof ForgetAccountFragment);
        click(R.id.l_account_base_back);
        click(R.id.l_frg_find_back_password_layout);
        assertTrue(page() instanceof RetrievePasswordFragment);
        click(R.id.l_account_base_back);
        click(R.id.l_frg_find_back_service_layout);
        assertTrue(page() instanceof CustomerServiceFragment);
    }

    @Test
    public void customerServiceOpensTheSettingsInitGave() {
        login("player101", "secret101");
        click(R.id.l_user_center_custom_service);
        // Each row gives the layout id name, the dialog question and the intent data expected; the
        // QQ numbers and phone come from the settings the server's init reply gave.
        String[][] rows = {{"l_frg_custom_service_qq_layout", "联系QQ客服", "mqqwpa://im/chat?chat_type=wpa&uin=800001"},
                {"l_frg_custom_service_phone_layout", "拨打客服电话", "tel:4000000001"},
                {"l_frg_custom_service_qqGroup_layout", "加入QQ群", "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=900001&card_type=group&source=qrcode"}};
        for (String[] row : rows) {
            int id = center.getResources().getIdentifier(row[0], "id", center.getPackageName());
            assertEquals(View.VISIBLE, center.findViewById(id).getVisibility());
            click(id);
            confirm(row[1]);
            // Confirming the dialog starts an activity whose data is the row's URI.
            assertEquals(row[2], shadowOf(center).getNextStartedActivity().getDataString());
        }
    }

    /** A load-more that fails, then one that meets the list's end: the failed page is asked for again, the rows stay. */
    private void loadMoreFailsThenEnds(int listId, String path) {
        RefreshListView list = center.findViewById(listId);
        // With every reply failing, the load-more shows the server's message and adds no rows.
        server.failAll = SdkServer.error(1, "网络繁忙");
        PayTest.scrolledToEnd(list);
        toast("网络繁忙");
        server.failAll = null;
        PayTest.scrolledToEnd(list);
        // The private loadingMore field is polled because the list shows no other sign that the
        // retry has finished.
        Idle.until(() -> !(boolean) ReflectionHelpers.getField(list, "loadingMore"));
        // The retry asks for the same page value as the failed attempt, and the list stays visible
        // with its rows.
        assertEquals("10", server.last(path).get("Page"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void giftBagsClaimShowsAndCopiesTheCode() {
        LoginMessageInfo info = login("player121", "secret121");
        // A role for this user on server 2, which the role picker lists later.
        Map<String, String> role = new HashMap<>();
        role.put("UserCode", info.getUserCode());
        role.put("ServerId", "2");
        role.put("ServerName", "二区");
        role.put("RoleId", "r121");
        role.put("RoleName", "剑客");
        server.roles.add(role);
        click(R.id.l_user_center_gift_bag);
        Idle.until(() -> find(center.getWindow().getDecorView(), "限量礼包") != null);
        // The limited pack shows 0% left, and its button has no click listener, since performClick
        // returns false; the page stays on the list.
        assertEquals("剩余0%", ((TextView) inRow("限量礼包", R.id.k_item_gift_bag_progress)).getText().toString());
        assertFalse(inRow("限量礼包", R.id.k_item_gift_bag_operate).performClick());
        assertTrue(page() instanceof GiftBagFragment);
        loadMoreFailsThenEnds(R.id.k_frg_gift_bag_receiveGiftBag_listView, "/Api/Gift/GetList");

        inRow("新手礼包", R.id.k_item_gift_bag_operate).performClick();
        assertTrue(page() instanceof GiftBagDetailFragment);
        Idle.until(() -> "新手礼包".equals(((TextView) center.findViewById(R.id.k_item_gift_bag_detail_name)).getText().toString()));
        // The detail page loads the pack's own data: name first, then 40% left.
        assertEquals("40%", ((TextView) center.findViewById(R.id.k_item_gift_bag_detail_leaveCount)).getText().toString());
        Idle.until(() -> server.last("/Api/Gift/GetServerList") != null);
        // The claim button is pressed again on each poll until the role selection dialog opens,
        // after the server list request has already been seen.
        Idle.until(() -> {
            click(R.id.k_item_gift_bag_detail_operate);
            return ShadowDialog.getLatestDialog() instanceof GiftBagRoleSelectDialog;
        });
        final Dialog select = ShadowDialog.getLatestDialog();
        select.findViewById(R.id.k_dialog_gift_bag_select_sever_rl).performClick();
        final Dialog servers = ShadowDialog.getLatestDialog();
        ((ListView) servers.findViewById(R.id.k_dialog_server_or_role_listView)).performItemClick(null, 1, 1);
        Idle.until(() -> {
            select.findViewById(R.id.k_dialog_gift_bag_select_role_rl).performClick();
            return ShadowDialog.getLatestDialog() != servers && ShadowDialog.getLatestDialog() instanceof ServerOrRoleListDialog;
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.k_dialog_server_or_role_listView)).performItemClick(null, 0, 0);
        assertEquals("剑客", ((TextView) select.findViewById(R.id.k_dialog_gift_bag_select_role)).getText().toString());
        select.findViewById(R.id.k_dialog_gift_bag_select_ensure).performClick();
        Idle.until(() -> center.findViewById(R.id.k_item_gift_bag_detail_showCode_ll).getVisibility() == View.VISIBLE);
        String code = ((TextView) center.findViewById(R.id.k_item_gift_bag_detail_code)).getText().toString();
        // The claim sends the chosen role's id, and the detail then shows the code. Afterwards the
        // share left falls from 40% to 30%, and the detail list holds two entries.
        assertEquals("r121", server.last("/Api/Gift/GetGift").get("RoleId"));
        click(R.id.k_item_gift_bag_detail_copy);
        toast("礼包码复制成功");
        assertEquals(code, clipboard());
        Idle.until(() -> "30%".equals(((TextView) center.findViewById(R.id.k_item_gift_bag_detail_leaveCount)).getText().toString()));
        assertEquals(2, ((ListView) center.findViewById(R.id.k_item_gift_bag_detail_listView)).getAdapter().getCount());

        click(R.id.l_account_base_back);
        ((ViewGroup) ((ViewGroup) center.findViewById(R.id.k_frg_gift_bag_indicator)).getChildAt(0)).getChildAt(1).performClick();
        Idle.until(() -> find(center.getWindow().getDecorView(), "二区 剑客") != null);
        ((ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        inRow("二区 剑客", R.id.k_item_my_gift_bag_operate).performClick();
        assertEquals(code, clipboard());
        loadMoreFailsThenEnds(R.id.k_frg_gift_bag_my_gift_bag_listView, "/Api/Gift/GetOwnGift");
    }
}
