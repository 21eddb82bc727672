/*
 * Holds a string and an int that Gson fills from the JSON keys Url and Version; the two getters
 * return them as read.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 补丁
 */
public class PatchDao {
    @SerializedName("Url")
    String url;
    @SerializedName("Version")
    int version;

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }
}
