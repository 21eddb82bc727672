/*
 * Stand-in for the SDK server's bootstrap paths (role report, online report, share URL, crash log, patch download) (part of SdkServer).
 * Patch and APK downloads are any GET, served by SdkServer from its download bytes.
 */
package com.sellelor.blzb.host;

import static com.sellelor.blzb.host.SdkServer.error;
import static com.sellelor.blzb.host.SdkServer.map;
import static com.sellelor.blzb.host.SdkServer.ok;

class SdkCoreRoutes {

    static void register(final SdkServer s) {
        s.routes.put("/Api/Basic/CrashLog", (p, uid) -> p.get("Log") == null || p.get("Log").isEmpty()
                ? error(1, "日志为空") : ok(map("Msg", "ok")));
        // A reported role is kept for the gift pages' role choice.
        s.routes.put("/Api/Basic/Role", (p, uid) -> s.accounts.containsKey(uid) && s.roles.add(p)
                ? ok(map("Msg", "ok")) : error(1, "用户不存在"));
        // Sent without the UID extra: the user is the UserCode parameter. Code 1 (no such user any
        // more) tells the SDK to log out.
        s.routes.put("/Api/Ajax/onlineReport", (p, uid) -> ok(map("Code", s.accounts.containsKey(p.get("UserCode")) ? 0 : 1)));
        s.routes.put("/Api/Basic/DownloadUrl", (p, uid) -> s.accounts.containsKey(uid)
                ? ok(map("Url", s.url("/Download/" + p.get("AppId") + "/" + p.get("Agent") + ".apk"))) : error(1, "用户不存在"));
    }
}
