/*
 * Drives the payment flow end to end under Robolectric, against a local SdkServer whose pay state
 * (orders, cards, pay types) is held by SdkPayRoutes. Each test gets a new server, clears the
 * static init flag and the user singleton, builds the demo MainActivity and usually logs in
 * through LoginHelper. order() taps payment0, checks that exactly one request went out and builds
 * the started BaseAccountActivity. The tests then work that page's fragments, lists and web view,
 * and compare the UI with what the server recorded. Helpers that read views idle the main looper
 * first, because fragment transactions and list layout run as posted work.
 */
package com.sellelor.blzb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.UserManager;
import com.EldaLio.wight.PullToRefresh.RefreshListView;
import com.sellelor.blzb.host.Idle;
import com.sellelor.blzb.host.SdkPayRoutes;
import com.sellelor.blzb.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders from the demo's payment buttons (or Lgame.payment), the pay pages, cards, record, channel hand-off. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Started in setUp and stopped in tearDown; requests counts everything the SDK sent, and
     * last(path) gives the fields of the newest request to that path, or null if none was sent.
     */
    private SdkServer server;
    /**
     * Bound to server; tests seed its maps before the SDK asks and read them afterwards to see
     * orders, cards and their paid state.
     */
    private SdkPayRoutes pay;
    private MainActivity demo;
    /**
     * Set only by login(), so it stays null in a test that never logs in.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer().start();
        pay = SdkPayRoutes.of(server);
        // Static flags and the user singleton outlive a single test, so they are reset before the
        // demo activity is built.
        AppConfig.sdkInitialized = false;
        UserManager.getInstance().cleanUser();
        // setup() runs create, start and resume, so the demo's buttons exist and are wired when a
        // test taps them.
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void login() {
        uid = LoginHelper.loginFromDemo(demo, server, "payer01", "secret01").getUserCode();
    }

    /** Taps payment0 and opens the page the order started. */
    private BaseAccountActivity order() {
        // Counted before the tap so the check below can show that the tap sent exactly one
        // request.
        int before = server.requests.size();
        demo.findViewById(R.id.payment0).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it;
        // Robolectric only records a start, and the activity has to be built from that intent.
        Idle.until(() -> shadowOf(demo).peekNextStartedActivity() != null);
        assertEquals(before + 1, server.requests.size());
        return Robolectric.buildActivity(BaseAccountActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the final key in pay.orders' iteration order, or null when there are no orders;
     * tests treat it as the newest order, which holds only while that map keeps insertion order.
     */
    private String lastOrderId() {
        String id = null;
        for (String key : pay.orders.keySet()) {
            id = key;
        }
        return id;
    }

    private static Fragment frag(Activity page, String tag) {
        // Idled first so that a pending fragment transaction is committed before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A ListView only has child views for visible rows, so the row is scrolled into view first.
     * The child index is the adapter position (headers counted) minus the first visible position:
     * position 2 with one header and first visible position 1 gives child 2.
     */
    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(position + list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertNotNull("row " + position, row);
        return row;
    }

    /** A scroll to the last row, ending as the system reports it (idle). */
    static void scrolledToEnd(RefreshListView list) {
        // Index of the last data row: 12 items with one footer select index 10.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // setSelection reports no scroll state, so the listener is called directly with IDLE; the
        // load-more checks in both test classes depend on this call.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void type(Activity page, int id, String value) {
        ((TextView) page.findViewById(id)).setText(value);
    }

    private void toast(String text) {
        // Toasts that follow a server reply appear later, so this waits for the text instead of
        // reading the latest toast once.
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static WebView web(Activity page) {
        Fragment web = frag(page, "payWeb");
        // Fails when the payWeb fragment exists but is hidden, so a web view left behind cannot
        // pass for the current one.
        assertTrue(web.isVisible());
        return web.getView().findViewById(R.id.webview);
    }

    private static String webUrl(Activity page) {
        // This is the URL the shadow recorded as loaded; no page is fetched.
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    @Test
    public void paymentButtonPlacesAnOrderAndShowsItsPayTypes() {
        demo.findViewById(R.id.payment0).performClick();
        // Before login the tap is turned down with a toast asking the user to log in, and nothing
        // is sent.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        // The info is built without role name or level, so Lgame.payment rejects it locally: the
        // toast names the two missing fields and no order request reaches the server.
        PaymentInfo info = new PaymentInfo();
        info.setUserCode(uid);
        info.setProductId("com.ceshi.001rmb");
        info.setBillNo("B1");
        info.setRoleId("1");
        info.setServerId("1");
        info.setServerName("s1");
        info.setCurrency("0");
        Lgame.payment(demo, info);
        toast("充值接口 参数缺失 ： \n 角色名 --> RoleName \n角色等级 --> Level \n");
        assertNull(server.last("/Api/Pay/Order"));

        // Changed on the server's pay type list before the order, so the page built from the
        // order's reply shows the edited entry; the count of three rows below is checked against
        // this state.
        pay.payTypes.get(1).put("Close", 0);
        // The demo button fills in the role fields itself, so this order passes the check that
        // rejected the call above.
        BaseAccountActivity page = order();
        Map<String, String> sent = server.last("/Api/Pay/Order");
        assertEquals(uid, sent.get("UserCode"));
        assertEquals("com.ceshi.001rmb", sent.get("ProductId"));
        assertEquals("角色名", sent.get("RoleName"));
        assertNotNull(frag(page, "payView"));
        assertEquals("充值", text(page, R.id.l_account_base_title));
        assertEquals("¥0.01", text(page, R.id.amountTV));
        assertEquals("0.01元测试商品", text(page, R.id.productNameTV));
        ListView types = page.findViewById(R.id.typeLV);
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("支付宝", text(row(types, 0), R.id.title));
        assertEquals("银行卡", text(row(types, 1), R.id.title));
        // The first row starts out selected, which shows in the l_select_on drawable; every other
        // row shows l_select_off.
        assertEquals(R.drawable.l_select_on, shadowOf(((ImageView) row(types, 0).findViewById(R.id.select)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.l_select_off, shadowOf(((ImageView) row(types, 1).findViewById(R.id.select)).getDrawable()).getCreatedFromResId());
        // Opening the pay page does not pay: exactly one order exists and it is unpaid.
        assertEquals(1, pay.orders.size());
        assertFalse(pay.orders.values().iterator().next().paid);
    }

    @Test
    public void webPayChoicesOpenTheStandInsUnpaidPayPageHandOffToTheAppAndCancellingAsks() {
        login();
        // Each entry gives the list position, the pay route the SDK posts OrderId to, and the path
        // segment of the page the web view then loads.
        String[][] ways = {{"0", "/Api/Pay/AlipayNative", "alipay"}, {"1", "/Api/Pay/WeixinPayNative", "wechat"}, {"3", "/Api/Pay/PayNative", "unionpay"}};
        for (String[] way : ways) {
            // Each pass places a new order, so orderId is different in every pass and lastOrderId
            // picks the one just made.
            BaseAccountActivity page = order();
            String orderId = lastOrderId();
            // Position 0 is the default selection. The close button asks first, and No keeps the
            // page open; PayBtn then pays with the preselected type. The other ways are chosen by
            // tapping their row.
            if (way[0].equals("0")) {
                page.findViewById(R.id.l_account_base_close).performClick();
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("是否取消支付？", shadowOf(ask).getMessage());
                ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(page.isFinishing());
                page.findViewById(R.id.PayBtn).performClick();
            } else {
                ListView types = page.findViewById(R.id.typeLV);
                int position = Integer.parseInt(way[0]);
                types.performItemClick(row(types, position), position, position);
            }
            Idle.until(() -> frag(page, "payWeb") != null);
            assertEquals(orderId, server.last(way[1]).get("OrderId"));
            assertEquals(server.url("/pay/" + way[2] + "?orderId=" + orderId), webUrl(page));
            assertEquals("支付中心", text(page, R.id.l_account_base_title));
            assertFalse(pay.orders.get(orderId).paid);
            WebViewClient client = shadowOf(web(page)).getWebViewClient();
            if (way[2].equals("alipay")) {
                // With activity checking on, an intent that no activity resolves is not started,
                // so the alipays link is not overridden and the user is told to install Alipay;
                // checking is turned off again for the rest of the loop.
                shadowOf(page.getApplication()).checkActivities(true);
                assertFalse(client.shouldOverrideUrlLoading(web(page), "alipays://platformapi/startapp?orderId=" + orderId));
                toast("请下载支付宝");
                shadowOf(page.getApplication()).checkActivities(false);
            } else if (way[2].equals("wechat")) {
                // The weixin link is handled by the client: it starts an activity with that URI
                // and finishes the pay page, so continue skips the cancel dialog check below.
                assertTrue(client.shouldOverrideUrlLoading(web(page), "weixin://wap/pay?orderId=" + orderId));
                assertEquals("weixin://wap/pay?orderId=" + orderId, shadowOf(page).getNextStartedActivity().getDataString());
                assertTrue(page.isFinishing());
                continue;
            }

            // For alipay and unionpay, back asks the same cancel question as the close button, and
            // Yes finishes the page.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否取消支付？", shadowOf(ask).getMessage());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void bankCardsListAddDeleteAndPayWithOne() {
        login();
        // Seeded under uid before the order so the card list loads this card from the server; Type
        // 1 is shown as a debit card, and the masked number keeps only the last four digits.
        pay.cards.computeIfAbsent(uid, k -> new ArrayList<>()).add(SdkServer.map("Type", 1, "Card", "6222000011112222", "Mobile", "13800000001",
                "Name", "张三", "IDCard", "110101199001010011", "expDate", "12/30"));
        BaseAccountActivity page = order();
        String orderId = lastOrderId();
        ListView types = page.findViewById(R.id.typeLV);
        // This row opens the saved-card list instead of a web page; the wait below lasts until the
        // single seeded card has loaded.
        types.performItemClick(row(types, 2), 2, 2);
        Idle.until(() -> ((ListView) page.findViewById(R.id.unionInfoLV)).getAdapter().getCount() == 1);
        assertEquals("银行卡", text(page, R.id.l_account_base_title));
        ListView cards = page.findViewById(R.id.unionInfoLV);
        assertEquals("储蓄卡", text(row(cards, 0), R.id.unionNameTV));
        assertEquals("****    ****    ****    2222", text(row(cards, 0), R.id.unionNumberTV));

        page.findViewById(R.id.addCardRlLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证银行卡信息", text(page, R.id.l_account_base_title));
        int[] fields = {R.id.unioncardET, R.id.userNameET, R.id.idcardET, R.id.timeET, R.id.phoneET};
        String[] refusals = {"银行卡不能为空", "持卡人姓名不能为空", "身份证不能为空", "有效期不能为空", "手机号码不能为空"};
        String[] values = {"6222000033335678", "李四", "110101199002020022", "06/31", "13800000002"};
        // Each press of AddBtn is refused for the first empty field, in the order of fields, and
        // that field is then filled, so the five presses hit the five refusals in turn. Values are
        // padded with spaces, and the check on Card below shows they are trimmed before sending.
        for (int i = 0; i < fields.length; i++) {
            page.findViewById(R.id.AddBtn).performClick();
            toast(refusals[i]);
            type(page, fields[i], " " + values[i] + " ");
        }
        ((RadioGroup) page.findViewById(R.id.typeRG)).getChildAt(1).performClick();
        page.findViewById(R.id.AddBtn).performClick();
        toast("银行卡添加成功");
        Map<String, String> added = server.last("/Api/Pay/AddUnionPayCard");
        assertEquals("6222000033335678", added.get("Card"));
        assertEquals("2", added.get("Type"));
        assertEquals("06/31", added.get("ExpDate"));
        // After adding, the page goes back to the card list, which is rebuilt and reloaded with
        // both cards; the view may be missing for a moment, hence the null check.
        Idle.until(() -> page.findViewById(R.id.unionInfoLV) != null
                && ((ListView) page.findViewById(R.id.unionInfoLV)).getAdapter().getCount() == 2);
        ListView reloaded = page.findViewById(R.id.unionInfoLV);
        assertEquals("信用卡", text(row(reloaded, 1), R.id.unionNameTV));

        // Deleting row 0 removes the seeded card: the server gets its number, and both the adapter
        // and the server store drop to one card.
        row(reloaded, 0).findViewById(R.id.deleteUnionInfo).performClick();
        toast("银行卡删除成功");
        assertEquals("6222000011112222", server.last("/Api/Pay/DeleteUnionPayCard").get("Card"));
        assertEquals(1, reloaded.getAdapter().getCount());
        assertEquals(1, pay.cards.get(uid).size());

        // Tapping a card builds the union pay URL locally from user code, card number and order
        // id, so no request is sent and the order stays unpaid.
        int sent = server.requests.size();
        row(reloaded, 0).findViewById(R.id.union_item_layout).performClick();
        assertEquals("https://api.example/Api/Pay/UnionPayNative/userCode/" + uid + "/card/6222000033335678/orderId/" + orderId, webUrl(page));
        assertEquals(sent, server.requests.size());
        assertFalse(pay.orders.get(orderId).paid);
    }

    @Test
    public void rechargeRecordRefreshesLoadsMoreAndCopiesAnOrderId() {
        login();
        // showingType 1 opens the account page on the view that holds the recharge record entry.
        Intent intent = new Intent(demo, BaseAccountActivity.class).putExtra("showingType", 1);
        BaseAccountActivity page = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
        page.findViewById(R.id.l_user_info_recharge_record).performClick();
        // The first load finds no orders, so the empty notice is shown.
        Idle.until(() -> page.findViewById(R.id.payRecord_noRecord) != null
                && page.findViewById(R.id.payRecord_noRecord).getVisibility() == View.VISIBLE);
        assertEquals("充值记录", text(page, R.id.l_account_base_title));
        assertEquals("暂无充值记录", text(page, R.id.payRecord_noRecord));

        String first = null;
        // Eleven orders alternate between two products, and the first one made stays the oldest;
        // only that one is then marked paid.
        for (int i = 0; i < 11; i++) {
            String id = pay.addOrder(uid, i % 2 == 0 ? "com.ceshi.1rmb" : "com.ceshi.001rmb").orderId;
            first = first == null ? id : first;
        }
        pay.markPaid(first);
        RefreshListView list = page.findViewById(R.id.payRecordListView);
        long t = SystemClock.uptimeMillis();
        // A pull-down gesture (600 px move) on the list starts a refresh, which loads the orders
        // added above.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        // The first page holds 10 of the 11 orders, plus the list's header and footer views.
        Idle.until(() -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("10", server.last("/Api/Pay/Log").get("Count"));
        assertEquals(View.GONE, page.findViewById(R.id.payRecord_noRecord).getVisibility());
        View newest = row(list, 0);
        // The newest order is i = 10, an even index, so it is the 1 rmb product, shown as 1.00; an
        // unpaid order shows the fail icon.
        assertEquals("1.00", text(newest, R.id.amount));
        assertEquals(lastOrderId(), text(newest, R.id.orderId));
        assertEquals(R.drawable.l_pay_fail, shadowOf(((ImageView) newest.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());

        scrolledToEnd(list);
        // The load-more request sends Count 15, and the list grows to all 11 orders.
        Idle.until(() -> list.getAdapter().getCount() == 11 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("15", server.last("/Api/Pay/Log").get("Count"));
        View oldest = row(list, 10);
        assertEquals(first, text(oldest, R.id.orderId));
        assertEquals(R.drawable.l_pay_success, shadowOf(((ImageView) oldest.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        // Copying the oldest row's order id puts it on the clipboard and confirms with a toast.
        oldest.findViewById(R.id.copyOrderId).performClick();
        toast("订单号复制成功");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The next load-more sends Count 20, so each load raises Count by 5. It finds nothing new,
        // and the user is told there is no more data.
        scrolledToEnd(list);
        toast("没有更多数据了");
        assertEquals("20", server.last("/Api/Pay/Log").get("Count"));
    }

    @Test
    public void anOrderOfTheChannelsPayTypeGoesToTheChannelSdkAndStaysUnpaid() {
        login();
        // With the pay type set to the channel's, the order reply sends payment to the channel
        // SDK; in this build that toasts that channel billing is not available. The order is still
        // placed, no pay page starts and the order stays unpaid.
        pay.payType = AppConfig.payChannel;
        demo.findViewById(R.id.payment0).performClick();
        toast("channel billing not available");
        assertNotNull(server.last("/Api/Pay/Order"));
        assertNull(shadowOf(demo).getNextStartedActivity());
        assertFalse(pay.orders.values().iterator().next().paid);
    }
}
