/*
 * Stand-in for the SDK's server (sign-in, gifts, billing): HTTPS on localhost (mockwebserver),
 * reading requests as the SDK writes them (form body, 3DES Data, md5 sign) and answering
 * BaseData {Code, Msg, Data = 3DES(JSON)} computed from plain in-memory state. Billing answers
 * unpaid: only a test's own call may mark an order paid.
 */
package com.sellelor.blzb.host;

import com.EldaLio.api.ApiUrl;
import com.EldaLio.config.AppConfig;
import com.EldaLio.e.codec.DesCipher;
import com.EldaLio.util.Md5Util;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class SdkServer extends Dispatcher {

    /** One handler per ApiUrl path. */
    public interface Route {
        Reply handle(Map<String, String> params, String uid);
    }

    public static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public static Reply ok(Object data) {
        return new Reply(0, "", data);
    }

    public static Reply error(int code, String msg) {
        return new Reply(code, msg, map("Msg", msg));
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    public static class Account {
        public String uid, userName, password, mobile, token, secretToken, realName, idCard;
        public boolean guest;
        public int register;
    }

    private static HeldCertificate certificate;
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    public final Map<String, Route> routes = new HashMap<>();
    /** Each request's path and plain parameters, in order. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Object> init = new LinkedHashMap<>();
    /** Roles the game reported (/Api/Basic/Role): UserCode, ServerId, ServerName, RoleId, RoleName; the gift pages read them. */
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Answers every request with this error when set (Code, Msg). */
    public Reply failAll;
    /** Answers every request with status 200 and an empty body when set. */
    public boolean emptyBody;
    public byte[] download = new byte[0];
    private int nextUid = 10001;

    public SdkServer() {
        init.put("Notice", map("Code", 1, "Content", ""));
        init.put("Update", map("Update", "0", "Path", "", "Content", "", "Ver", ""));
        init.put("Channel", "");
        init.put("onlineTime", 0);
        init.put("QQ", "800001");
        init.put("NewQQ", "mqqwpa://im/chat?chat_type=wpa&uin=800001");
        init.put("Phone", "4000000001");
        init.put("QQGroup", "900001");
        init.put("Agreement", "https://localhost/agreement");
        init.put("Privacy", "https://localhost/privacy");
        routes.put("/Api/Basic/Init", (p, uid) -> ok(init));
        SdkLoginRoutes.register(this);
        SdkCoreRoutes.register(this);
        SdkUserRoutes.register(this);
        SdkPayRoutes.register(this);
    }

    /** Starts on localhost over HTTPS and points the SDK at it (ApiUrl.setHosts). */
    public SdkServer start() throws Exception {
        trustLocalhost();
        server.useHttps(new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(this);
        server.start();
        ApiUrl.getInstance().setHosts(Collections.singletonList("localhost:" + server.getPort()));
        return this;
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    public String url(String path) {
        return "https://localhost:" + server.getPort() + path;
    }

    private static synchronized void trustLocalhost() throws Exception {
        if (certificate != null) {
            return;
        }
        certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("localhost", certificate.certificate());
        File file = File.createTempFile("sdk-server", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if ("GET".equals(request.getMethod())) {
            return new MockResponse().setBody(new okio.Buffer().write(download));
        }
        if (emptyBody) {
            return new MockResponse();
        }
        Route route = routes.get(path);
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        Map<String, String> form = parse(request.getBody().readUtf8());
        Map<String, String> params = decrypt(form.get("Data"), form.get("Gid"));
        if (params == null) {
            return reply(error(1, "签名错误"));
        }
        params.put("path", path);
        params.put("UID", form.get("UID"));
        requests.add(params);
        synchronized (this) {
            return reply(failAll != null ? failAll : route.handle(params, form.get("UID")));
        }
    }

    private MockResponse reply(Reply reply) {
        try {
            String data = URLDecoder.decode(DesCipher.encrypt(gson.toJson(reply.data),
                    AppConfig.dataKeyPrefix + AppConfig.dataKeySuffix), "UTF-8");
            return new MockResponse().setBody(gson.toJson(map("Code", reply.code, "Msg", reply.msg, "Data", data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> m = new TreeMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }

    /** Tries the keys the SDK's callers sign with; the one whose text carries a valid sign wins. */
    private Map<String, String> decrypt(String data, String appKey) {
        List<String> keys = new ArrayList<>();
        Collections.addAll(keys, AppConfig.initKeyPrefix + appKey, AppConfig.roleKeyPrefix + appKey,
                AppConfig.loginKeyPrefix + AppConfig.loginKeySuffix, AppConfig.loginKeyPrefix + AppConfig.userKeySuffix,
                AppConfig.userKeyPrefix + AppConfig.userKeySuffix, AppConfig.accountKeyPrefix + AppConfig.accountKeySuffix,
                AppConfig.loginKeyPrefix + AppConfig.accountKeySuffix, AppConfig.payKeyPrefix + AppConfig.signKey,
                AppConfig.orderKeyPrefix + AppConfig.orderKeySuffix);
        for (Account account : accounts.values()) {
            keys.add(account.secretToken + AppConfig.shareKeySuffix);
        }
        for (String key : keys) {
            try {
                Map<String, String> params = parse(DesCipher.decrypt(data, key));
                String sign = params.remove("sign");
                StringBuilder values = new StringBuilder();
                for (String value : params.values()) {
                    values.append(value);
                }
                if (Md5Util.md5(values + AppConfig.signKey).equals(sign)) {
                    return params;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** The password as the SDK sends it: md5(pwd + salt + pwd). */
    public static String hash(String password) {
        return Md5Util.md5(password + AppConfig.loginKeyPrefix + password);
    }

    public synchronized Account addAccount(String userName, String password, String mobile, boolean guest) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = userName;
        a.password = password == null ? null : hash(password);
        a.mobile = mobile;
        a.guest = guest;
        a.token = "token" + a.uid;
        a.secretToken = "secret-token-of-user-" + a.uid + "-000000";
        accounts.put(a.uid, a);
        return a;
    }

    public Account findAccount(String nameOrMobile) {
        for (Account a : accounts.values()) {
            if (nameOrMobile != null && (nameOrMobile.equals(a.userName) || nameOrMobile.equals(a.mobile))) {
                return a;
            }
        }
        return null;
    }

    /** The last request to a path, or null. */
    public Map<String, String> last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (path.equals(requests.get(i).get("path"))) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }
}
