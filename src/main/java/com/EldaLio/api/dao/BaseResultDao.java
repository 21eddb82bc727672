/*
 * Gson target for replies with an integer "Code" and a "Msg" text; BindResultDao and
 * LoginResultDao add nothing to it.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 带结果码的返回数据: "Code" and "Msg". It does not extend BaseDao, whose "Msg" field would clash
 * with this one; subclasses read msg directly.
 */
public class BaseResultDao {

    /**
     * Stays 0 if the reply has no "Code" key, because the field keeps Java's default.
     */
    @SerializedName("Code")
    int code;
    @SerializedName("Msg")
    String msg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }
}
