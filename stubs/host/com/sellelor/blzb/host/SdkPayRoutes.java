/*
 * Stand-in for the SDK server's billing paths (orders stay unpaid; only a test's own call may mark one paid) (part of SdkServer).
 * Orders and bank cards are kept per user; the pay URLs point at this stand-in and pay nothing.
 * The order's payType is the setting payType (default "": the SDK's own pay pages); a test sets it
 * to AppConfig.payChannel to get the channel hand-off.
 */
package com.sellelor.blzb.host;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.sellelor.blzb.host.SdkServer.error;
import static com.sellelor.blzb.host.SdkServer.map;
import static com.sellelor.blzb.host.SdkServer.ok;

public class SdkPayRoutes {

    public static class Order {
        public String orderId, userCode, billNo, productId, amount, productName, time;
        public boolean paid;
    }

    private static final Map<SdkServer, SdkPayRoutes> ROUTES = new WeakHashMap<>();

    /** Products the server sells: productId -> {amount, name}. */
    public final Map<String, String[]> products = new HashMap<>();
    /** The pay types an order offers (Id, Close: listed only if != 0, Name, Value: the title). */
    public final List<Map<String, Object>> payTypes = new ArrayList<>();
    /** The payType every new order carries. */
    public String payType = "";
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** userCode -> that user's cards (Type, Card, Mobile, Name, IDCard, expDate). */
    public final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    private int nextOrder = 1;

    public static SdkPayRoutes of(SdkServer s) {
        return ROUTES.get(s);
    }

    /** Test-only: the one way an order becomes paid. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** A new unpaid order of a known product (the Order path's state change; tests may seed with it). */
    public synchronized Order addOrder(String userCode, String productId) {
        Order o = new Order();
        o.orderId = "P" + (100000 + nextOrder++);
        o.userCode = userCode;
        o.productId = productId;
        o.amount = products.get(productId)[0];
        o.productName = products.get(productId)[1];
        o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders.put(o.orderId, o);
        return o;
    }

    static void register(final SdkServer s) {
        final SdkPayRoutes r = new SdkPayRoutes();
        ROUTES.put(s, r);
        r.products.put("com.ceshi.001rmb", new String[]{"0.01", "0.01元测试商品"});
        r.products.put("com.ceshi.1rmb", new String[]{"1.00", "1元测试商品"});
        r.payTypes.add(map("Id", 1, "Close", 1, "Name", "alipay", "Value", "支付宝"));
        r.payTypes.add(map("Id", 2, "Close", 1, "Name", "wechat", "Value", "微信"));
        r.payTypes.add(map("Id", 3, "Close", 1, "Name", "card", "Value", "银行卡"));
        r.payTypes.add(map("Id", 4, "Close", 1, "Name", "unionpay", "Value", "银联"));

        s.routes.put("/Api/Pay/Order", (p, uid) -> {
            String[] product = r.products.get(p.get("ProductId"));
            if (!s.accounts.containsKey(p.get("UserCode"))) {
                return error(1, "用户不存在");
            }
            if (product == null) {
                return error(1, "商品不存在");
            }
            Order o = r.addOrder(p.get("UserCode"), p.get("ProductId"));
            o.billNo = p.get("BillNo");
            return ok(map("orderId", o.orderId, "amount", o.amount, "productName", o.productName,
                    "payType", r.payType, "payTypes", r.payTypes));
        });
        s.routes.put("/Api/Pay/Log", (p, uid) -> {
            List<Object> list = new ArrayList<>();
            List<Order> all = new ArrayList<>(r.orders.values());
            for (int i = all.size() - 1; i >= 0 && list.size() < Integer.parseInt(p.get("Count")); i--) {
                Order o = all.get(i);
                if (o.userCode.equals(p.get("UserCode"))) {
                    list.add(map("orderId", o.orderId, "amount", o.amount, "time", o.time, "status", o.paid ? 0 : 1));
                }
            }
            // a user with no records gets no record array
            return ok(list.isEmpty() ? map() : map("Data", list));
        });
        payUrl(s, r, "/Api/Pay/AlipayNative", "alipay");
        payUrl(s, r, "/Api/Pay/WeixinPayNative", "wechat");
        payUrl(s, r, "/Api/Pay/PayNative", "unionpay");
        s.routes.put("/Api/Pay/CheckUnionPayCard", (p, uid) ->
                ok(map("Card", r.cards.getOrDefault(p.get("UserCode"), new ArrayList<Map<String, Object>>()))));
        s.routes.put("/Api/Pay/AddUnionPayCard", (p, uid) -> {
            List<Map<String, Object>> list = r.cards.computeIfAbsent(p.get("UserCode"), k -> new ArrayList<>());
            if (find(list, p.get("Card")) != null) {
                return error(1, "该银行卡已添加");
            }
            list.add(map("Type", Integer.parseInt(p.get("Type")), "Card", p.get("Card"), "Mobile", p.get("Mobile"),
                    "Name", p.get("Name"), "IDCard", p.get("IDCard"), "expDate", p.get("ExpDate")));
            return ok(map("Msg", "银行卡添加成功"));
        });
        s.routes.put("/Api/Pay/DeleteUnionPayCard", (p, uid) -> {
            List<Map<String, Object>> list = r.cards.getOrDefault(p.get("UserCode"), new ArrayList<Map<String, Object>>());
            if (!list.remove(find(list, p.get("Card")))) {
                return error(1, "银行卡不存在");
            }
            return ok(map("Msg", "银行卡删除成功"));
        });
    }

    private static void payUrl(final SdkServer s, final SdkPayRoutes r, String path, final String way) {
        s.routes.put(path, (p, uid) -> {
            Order o = r.orders.get(p.get("OrderId"));
            if (o == null || !o.userCode.equals(p.get("UserCode"))) {
                return error(1, "订单不存在");
            }
            if (o.paid) {
                return error(1, "订单已支付");
            }
            return ok(map("CodeUrl", s.url("/pay/" + way + "?orderId=" + o.orderId)));
        });
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String card) {
        for (Map<String, Object> c : list) {
            if (c.get("Card").equals(card)) {
                return c;
            }
        }
        return null;
    }
}
