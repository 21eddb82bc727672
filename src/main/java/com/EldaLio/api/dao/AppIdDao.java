/*
 * Holds an application id that Gson reads from the JSON key "appId".
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class AppIdDao {

    @SerializedName("appId")
    String appId;
}
