/*
 * Stand-in for the SDK server's user-center and gift paths (part of SdkServer): password, phone
 * bind/unbind (codes from SdkLoginRoutes' MobileCode, read from SdkServer.smsCodes), real name,
 * account bind; the game's servers, the roles reported for them (SdkServer.roles), gifts with
 * their stock of codes and what each user claimed.
 */
package com.sellelor.blzb.host;

import com.sellelor.blzb.host.SdkServer.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sellelor.blzb.host.SdkServer.error;
import static com.sellelor.blzb.host.SdkServer.map;
import static com.sellelor.blzb.host.SdkServer.ok;

class SdkUserRoutes {

    static class Gift {
        String id, name, content, end;
        Map<String, Object> show;
        int total;
        List<String> codes = new ArrayList<>();

        Gift(String id, String name, String content, int total, int left, Object... show) {
            this.id = id;
            this.name = name;
            this.content = content;
            this.end = "2030-12-31";
            this.total = total;
            this.show = map(show);
            for (int i = 0; i < left; i++) {
                codes.add(id + "-" + Integer.toHexString(0xA000 + i).toUpperCase());
            }
        }

        int surplus() {
            return codes.size() * 100 / total;
        }
    }

    static void register(final SdkServer s) {
        final Map<String, Gift> gifts = new LinkedHashMap<>();
        for (Gift g : new Gift[]{
                new Gift("1001", "新手礼包", "金币x1000 钻石x50", 10, 4, "金币", "1000", "钻石", "50"),
                new Gift("1002", "限量礼包", "坐骑x1", 5, 0, "坐骑", "1")}) {
            gifts.put(g.id, g);
        }
        final Map<String, String> servers = new LinkedHashMap<>();
        servers.put("1", "一区");
        servers.put("2", "二区");
        // uid -> gift id -> {gift, code, time}
        final Map<String, Map<String, Map<String, Object>>> claimed = new HashMap<>();

        s.routes.put("/Api/General/AccountPassword", (p, uid) -> {
            Account a = s.accounts.get(p.get("UserCode"));
            if (a == null) {
                return error(1, "账号不存在");
            }
            if (a.password == null || !a.password.equals(p.get("OldPassword"))) {
                return error(1, "原密码错误");
            }
            a.password = p.get("Password");
            return ok(map("Msg", "密码修改成功"));
        });
        s.routes.put("/Api/General/BindMobile", (p, uid) -> {
            Account a = s.accounts.get(p.get("UserCode"));
            Account other = s.findAccount(p.get("Mobile"));
            if (a == null) {
                return error(1, "账号不存在");
            }
            if (!p.get("Code").equals(s.smsCodes.get(p.get("Mobile")))) {
                return error(1, "验证码错误");
            }
            if (other != null && other != a) {
                return error(1, "该手机已绑定其他账号");
            }
            a.mobile = p.get("Mobile");
            s.smsCodes.remove(a.mobile);
            return ok(map("Code", 0, "Msg", "绑定成功"));
        });
        s.routes.put("/Api/General/UnbindMobile", (p, uid) -> {
            Account a = s.accounts.get(p.get("UserCode"));
            if (a == null || a.mobile == null || !a.mobile.equals(p.get("Mobile"))) {
                return error(1, "该手机未绑定此账号");
            }
            if (!p.get("Code").equals(s.smsCodes.get(p.get("Mobile")))) {
                return error(1, "验证码错误");
            }
            s.smsCodes.remove(a.mobile);
            a.mobile = null;
            // Code and OneKey tell the states after the unbind, as login's Mobile/OneKey do (0 bound).
            return ok(map("Code", 1, "OneKey", a.guest ? 0 : 1, "UserName", a.userName, "Msg", "解绑成功"));
        });
        s.routes.put("/Api/General/UserReal", (p, uid) -> {
            Account a = s.accounts.get(p.get("UserCode"));
            if (a == null || a.realName == null) {
                return error(1, "未实名认证");
            }
            return ok(map("Name", a.realName, "Card", a.idCard.substring(0, 4) + "**********" + a.idCard.substring(14)));
        });
        s.routes.put("/Api/General/RealName", (p, uid) -> {
            Account a = s.accounts.get(p.get("UserCode"));
            if (a == null) {
                return error(1, "账号不存在");
            }
            if (a.realName != null) {
                return error(1, "已实名认证");
            }
            if (!p.get("Card").matches("\\d{17}[\\dXx]")) {
                return error(1, "身份证号码格式有误");
            }
            a.realName = p.get("Name");
            a.idCard = p.get("Card");
            return ok(map("Code", 0, "Msg", "实名认证成功"));
        });
        s.routes.put("/Api/General/BindUser", (p, uid) -> {
            Account a = s.accounts.get(p.get("UserCode"));
            if (a == null) {
                return error(1, "账号不存在");
            }
            if (!a.guest) {
                return error(1, "该账号已绑定");
            }
            if (s.findAccount(p.get("UserName")) != null) {
                return error(1, "账号已存在");
            }
            a.userName = p.get("UserName");
            a.password = p.get("Password");
            a.guest = false;
            return ok(map("Code", 0, "Msg", "绑定成功"));
        });

        s.routes.put("/Api/Gift/GetList", (p, uid) -> {
            List<Object> page = new ArrayList<>();
            List<Gift> all = new ArrayList<>(gifts.values());
            for (int i = Integer.parseInt(p.get("Page")); i < all.size() && page.size() < 10; i++) {
                Gift g = all.get(i);
                page.add(map("id", g.id, "gift", g.name, "content", g.content,
                        "stock", g.codes.isEmpty() ? 1 : 0, "surplus", g.surplus()));
            }
            return ok(map("Code", 0, "Gift", page));
        });
        s.routes.put("/Api/Gift/GetOwnGift", (p, uid) -> {
            List<Object> page = new ArrayList<>();
            List<Map<String, Object>> mine = new ArrayList<>(claimed.getOrDefault(p.get("UserCode"), new HashMap<>()).values());
            for (int i = Integer.parseInt(p.get("Page")); i < mine.size() && page.size() < 10; i++) {
                page.add(mine.get(i));
            }
            return ok(map("Code", 0, "Gift", page));
        });
        s.routes.put("/Api/Gift/ShowGift", (p, uid) -> {
            Gift g = gifts.get(p.get("GiftId"));
            if (g == null) {
                return ok(map("Code", 1, "Msg", "礼包不存在"));
            }
            return ok(map("Code", 0, "Gift", map("id", g.id, "gift", g.name, "surplus", g.surplus(), "end", g.end, "show", g.show)));
        });
        s.routes.put("/Api/Gift/GetServerList", (p, uid) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : servers.entrySet()) {
                list.add(map("serverId", e.getKey(), "serverName", e.getValue()));
            }
            return ok(map("Code", 0, "Server", list));
        });
        s.routes.put("/Api/Gift/GetServerRole", (p, uid) -> ok(map("Code", 0, "Role", roles(s, p.get("UserCode"), p.get("ServerId")))));
        s.routes.put("/Api/Gift/GetGift", (p, uid) -> {
            Gift g = gifts.get(p.get("GiftId"));
            if (g == null) {
                return error(1, "礼包不存在");
            }
            boolean hasRole = false;
            for (Map<String, Object> r : roles(s, p.get("UserCode"), p.get("ServerId"))) {
                hasRole |= r.get("roleId").equals(p.get("RoleId"));
            }
            if (!hasRole) {
                return error(1, "角色不存在");
            }
            Map<String, Map<String, Object>> mine = claimed.computeIfAbsent(p.get("UserCode"), k -> new LinkedHashMap<>());
            if (mine.containsKey(g.id)) {
                return ok(map("Code", 1, "Card", mine.get(g.id).get("content"), "Msg", "您已领取过该礼包"));
            }
            if (g.codes.isEmpty()) {
                return ok(map("Code", 2, "Msg", "礼包已领完"));
            }
            String code = g.codes.remove(0);
            mine.put(g.id, map("gift", g.name, "progress", p.get("ServerName") + " " + p.get("RoleName"),
                    "pickTime", java.time.LocalDate.now().toString(), "content", code));
            return ok(map("Code", 0, "Card", code, "Msg", "领取成功"));
        });
    }

    /** The roles reported for a user on a server (SdkServer.roles). */
    static List<Map<String, Object>> roles(SdkServer s, String uid, String serverId) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (s.roles) {
            for (Map<String, String> r : s.roles) {
                if (r.get("UserCode").equals(uid) && r.get("ServerId").equals(serverId)) {
                    list.add(map("roleId", r.get("RoleId"), "roleName", r.get("RoleName")));
                }
            }
        }
        return list;
    }
}
