/*
 * Base for replies that need only the server's "Msg" text; subclasses add their own fields beside
 * it.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 返回数据的基类: holds the server's message only, since subclasses declare Code and Data
 * themselves.
 */
public class BaseDao {
    @SerializedName("Msg")
    private String msg;

    public String getMessage() {
        return msg;
    }
}
