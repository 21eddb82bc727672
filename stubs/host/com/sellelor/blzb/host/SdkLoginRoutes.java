/*
 * Stand-in for the SDK server's sign-in paths (part of SdkServer): accounts, phones and the SMS
 * codes it "sent" (read by a run from SdkServer.smsCodes, as a phone would).
 */
package com.sellelor.blzb.host;

import com.sellelor.blzb.host.SdkServer.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.sellelor.blzb.host.SdkServer.error;
import static com.sellelor.blzb.host.SdkServer.map;
import static com.sellelor.blzb.host.SdkServer.ok;

class SdkLoginRoutes {

    static void register(final SdkServer s) {
        final Map<String, Set<String>> devices = new HashMap<>();
        final Map<String, Set<String>> issued = new HashMap<>();

        s.routes.put("/Api/Basic/FastLogin", (p, uid) -> {
            Account a = null;
            for (String id : devices.getOrDefault(p.get("DeviceId"), new LinkedHashSet<String>())) {
                if (s.accounts.get(id).guest || s.accounts.get(id).register == 5) {
                    a = s.accounts.get(id);
                }
            }
            if (a == null) {
                a = s.addAccount("guest" + (s.accounts.size() + 1), null, null, true);
                a.register = 5;
            }
            int status = a.mobile != null ? 1 : a.guest ? 0 : 2;
            return ok(login(devices, p, a, status));
        });
        s.routes.put("/Api/Basic/Login", (p, uid) -> {
            Account a = s.findAccount(p.get("UserName"));
            if (a == null) {
                return error(1, "账号不存在");
            }
            if (a.password == null || !a.password.equals(p.get("Password"))) {
                return error(1, "密码错误");
            }
            return ok(login(devices, p, a, 0));
        });
        s.routes.put("/Api/Basic/AccountRegister", (p, uid) -> {
            if (s.findAccount(p.get("UserName")) != null) {
                return error(1, "账号已存在");
            }
            Account a = s.addAccount(p.get("UserName"), null, null, false);
            a.password = p.get("Password");
            a.register = 2;
            return ok(login(devices, p, a, 0));
        });
        s.routes.put("/Api/General/MobileCode", (p, uid) -> {
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            s.smsCodes.put(p.get("Mobile"), code);
            issued.computeIfAbsent(p.get("Mobile"), k -> new LinkedHashSet<String>()).add(code);
            return ok(map("Msg", "验证码已发送"));
        });
        // Flag "1" logs in again from a saved record: Mobile is the record's name or phone, Code the
        // code that last logged that account in.
        final Map<String, String> loginCodes = new HashMap<>();
        s.routes.put("/Api/Basic/CodeLogin", (p, uid) -> {
            Account a = s.findAccount(p.get("Mobile"));
            if ("1".equals(p.get("Flag"))) {
                if (a == null || !p.get("Code").equals(loginCodes.get(a.uid))) {
                    return error(1, "验证码错误");
                }
                return ok(login(devices, p, a, 0));
            }
            if (!issued.getOrDefault(p.get("Mobile"), new LinkedHashSet<String>()).contains(p.get("Code"))) {
                return error(1, "验证码错误");
            }
            if (a == null) {
                a = s.addAccount(p.get("Mobile"), null, p.get("Mobile"), false);
                a.register = 4;
            }
            loginCodes.put(a.uid, p.get("Code"));
            return ok(login(devices, p, a, 0));
        });
        s.routes.put("/Api/General/MobilePassword", (p, uid) -> {
            Account a = s.findAccount(p.get("Mobile"));
            if (!p.get("Code").equals(s.smsCodes.get(p.get("Mobile")))) {
                return error(1, "验证码错误");
            }
            if (a == null) {
                return error(1, "该手机未绑定账号");
            }
            a.password = p.get("Password");
            return ok(map("Msg", "密码修改成功"));
        });
        s.routes.put("/Api/General/FindAccount", (p, uid) -> {
            List<Object> list = new ArrayList<>();
            for (String id : devices.getOrDefault(p.get("DeviceId"), new LinkedHashSet<String>())) {
                Account a = s.accounts.get(id);
                list.add(map("UserId", a.uid, "Name", a.userName, "Phone", a.mobile, "Game", "demo", "LastTime", "2026-12-15"));
            }
            return ok(map("Account", list));
        });
    }

    static Map<String, Object> login(Map<String, Set<String>> devices, Map<String, String> p, Account a, int status) {
        devices.computeIfAbsent(p.get("DeviceId"), k -> new LinkedHashSet<String>()).add(a.uid);
        return loginDao(a, status);
    }

    static Map<String, Object> loginDao(Account a, int status) {
        return map("UserCode", a.uid, "UserName", a.userName, "AccountName", a.userName,
                "LoginToken", a.token, "SecretToken", a.secretToken,
                "Mobile", a.mobile != null ? 0 : 1, "MobileNum", a.mobile,
                "IDCard", a.idCard != null ? 0 : 1, "OneKey", a.guest ? 0 : 1,
                "LoginStatus", status, "Register", a.register);
    }
}
