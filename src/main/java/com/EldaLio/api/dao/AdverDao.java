/*
 * Gson target for one ad SDK's settings, read from capitalised JSON keys. Fields are
 * package-private with getters only, so values come from deserialisation or same-package code.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 广告 SDK 参数: Type "6" 今日头条
 */
public class AdverDao {
    @SerializedName("Type")
    String type;
    @SerializedName("AppName")
    String appName;
    @SerializedName("Channel")
    String channel;
    @SerializedName("Aid")
    String aid;
    @SerializedName("AppId")
    String appId;
    @SerializedName("AppKey")
    String appKey;

    /**
     * Compared as text, so a type code always arrives as a string.
     */
    public String getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getAid() {
        return aid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
