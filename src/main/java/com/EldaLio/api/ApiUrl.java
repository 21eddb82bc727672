/*
 * Builds HTTPS endpoint URLs for numbered API operations on one host chosen from a list. A single
 * shared instance holds both that list and a rotation counter. Callers get the instance through
 * getInstance, may replace the hosts with setHosts, ask getUrl for the URL of a request type, and
 * call nextHost to move on to the next host. The counter hostIndex is read by getUrl and advanced
 * by nextHost, so the host in a URL depends on how many nextHost calls came before it.
 */
package com.EldaLio.api;

import com.EldaLio.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ApiUrl {
    public static final String BASE_URL = "https://gateway.example";
    public static final String HTTPS_PREFIX = "https://";
    public static final String DOMAIN_SEPARATOR = ".";
    public static final String API_PREFIX = "/Api/";
    /**
     * Seeds the host list in the constructor, so getUrl has a host before setHosts is ever called.
     */
    private static String DEFAULT_HOST = "gateway.example";
    /**
     * Created by getInstance on its first call and returned on every later call.
     */
    private static ApiUrl instance = null;
    private List<String> hosts = null;
    /**
     * Counts rotation steps rather than list positions; getUrl and nextHost divide it by two to
     * find the host index.
     */
    private int hostIndex = 0;

    private ApiUrl() {
        this.hosts = new ArrayList<>();
        this.hosts.add(DEFAULT_HOST);
    }

    public static ApiUrl getInstance() {
        if (instance == null) {
            instance = new ApiUrl();
        }
        return instance;
    }

    private String buildUrl(String domain, String path) {
        return HTTPS_PREFIX + domain + path;
    }

    public String getUrl(int type) {
        String url = "";
        // A hostIndex of 0 or 1 selects hosts[0], 2 or 3 selects hosts[1], and so on.
        String host = hosts.get(hostIndex / 2);
        switch (type) {
            case 1:
                url = buildUrl(host, API_PREFIX + "Basic/" + "Init");
                break;
            case 2:
                url = buildUrl(host, API_PREFIX + "Basic/" + "Login");
                break;
            case 3:
                url = buildUrl(host, API_PREFIX + "Basic/" + "FuseLogin");
                break;
            case 4:
                url = buildUrl(host, API_PREFIX + "Basic/" + "AccountRegister");
                break;
            case 5:
                url = buildUrl(host, API_PREFIX + "Basic/" + "MobileRegister");
                break;
            case 6:
                url = buildUrl(host, API_PREFIX + "General/" + "RealName");
                break;
            case 7:
                url = buildUrl(host, API_PREFIX + "General/" + "BindUser");
                break;
            case 8:
                url = buildUrl(host, API_PREFIX + "General/" + "BindMobile");
                break;
            case 9:
                url = buildUrl(host, API_PREFIX + "General/" + "UnbindMobile");
                break;
            case 10:
                url = buildUrl(host, API_PREFIX + "General/" + "MobileCode");
                break;
            case 11:

                url = buildUrl(host, API_PREFIX + "General/" + "MobilePassword");
                break;
            case 12:

                url = buildUrl(host, API_PREFIX + "General/" + "AccountPassword");
                break;
            case 13:
                url = buildUrl(host, API_PREFIX + "Pay/" + "Order");
                break;
            case 14:

                url = buildUrl(host, API_PREFIX + "Pay/" + "Log");
                break;
            case 15:
                url = buildUrl(host, API_PREFIX + "Basic/" + "Role");
                break;
            case 16:
                url = buildUrl(host, API_PREFIX + "Pay/" + "AlipayNative");
                break;
            case 17:
                url = buildUrl(host, API_PREFIX + "Pay/" + "WeixinPayNative");
                break;
            case 18:
                url = buildUrl(host, API_PREFIX + "Pay/" + "PayNative");
                break;
            case 19:
                url = buildUrl(host, API_PREFIX + "Pay/" + "CheckUnionPayCard");
                break;
            case 20:
                url = buildUrl(host, API_PREFIX + "Pay/" + "AddUnionPayCard");
                break;
            case 22:
                url = buildUrl(host, API_PREFIX + "Pay/" + "DeleteUnionPayCard");
                break;
            case 23:
                url = buildUrl(host, API_PREFIX + "Basic/" + "CrashLog");
                break;
            case 24:
                url = buildUrl(host, API_PREFIX + "Ajax/" + "onlineReport");
                break;
            case 25:
                url = buildUrl(host, API_PREFIX + "Basic/" + "CodeLogin");
                break;
            case 26:
                url = buildUrl(host, API_PREFIX + "General/" + "UserReal");
                break;
            case 27:
                url = buildUrl(host, API_PREFIX + "General/" + "FindAccount");
                break;
            case 28:
                url = buildUrl(host, API_PREFIX + "Basic/" + "FastLogin");
                break;
            case 29:
                url = buildUrl(host, API_PREFIX + "Gift/" + "GetList");
                break;
            case 30:
                url = buildUrl(host, API_PREFIX + "Gift/" + "GetOwnGift");
                break;
            case 31:
                url = buildUrl(host, API_PREFIX + "Gift/" + "ShowGift");
                break;
            case 32:
                url = buildUrl(host, API_PREFIX + "Gift/" + "GetGift");
                break;
            case 33:
                url = buildUrl(host, API_PREFIX + "Gift/" + "GetServerList");
                break;
            case 34:
                url = buildUrl(host, API_PREFIX + "Gift/" + "GetServerRole");
                break;
            case 35:
                url = buildUrl(host, API_PREFIX + "Basic/" + "DownloadUrl");
                break;
            default:
                break;
        }

        // Logs every result, including the empty one for an unmatched type.
        Logger.log("接口 url   =====  " + url);

        return url;
    }

    /**
     * Replaces the contents of the host list and restarts rotation at the first host. A null or
     * empty argument is ignored, and the current hosts stay in use. The elements are copied into
     * the internal list, so later changes to the caller's list do not reach it.
     */
    public void setHosts(List<String> hosts) {
        if ((hosts == null) || (hosts.size() <= 0)) {
            return;
        }

        this.hosts.clear();
        this.hosts.addAll(hosts);
        hostIndex = 0;
    }

    /**
     * Advances the step counter until half of it reaches the last host index, then wraps to zero.
     * With three hosts the counter runs 0, 1, 2, 3, 4 and back to 0, so the first two hosts are
     * each used for two steps and the last host for one. With a single host the counter stays at
     * 0.
     */
    public void nextHost() {
        if ((hostIndex / 2) < (hosts.size() - 1)) {
            hostIndex += 1;
        } else {
            hostIndex = 0;
        }
    }
}
