/*
 * Body of every API request. build is buildWithExtra with an empty uid, so requests made without a
 * user send an empty string rather than null.
 */
package com.EldaLio.api.service;

/**
 * 请求体: Gid (appKey), the signed and encrypted Data, Version and the user's UID.
 */
public class RequestParams {

    public String gid;
    public String data;
    public String version;
    public String uid;

    public static RequestParams build(String appKey, String data, String version) {
        return buildWithExtra(appKey, data, version, "");
    }

    /**
     * The four public fields are copied without any checks.
     */
    public static RequestParams buildWithExtra(String appKey, String data, String version, String uid) {
        RequestParams params = new RequestParams();
        params.gid = appKey;
        params.data = data;
        params.version = version;
        params.uid = uid;
        return params;
    }
}
