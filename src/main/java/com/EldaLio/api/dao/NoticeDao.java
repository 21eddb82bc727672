/*
 * Gson target for the notice reply: an integer "Code" and the "Content" text, read through getters
 * only.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 公告: Code 0 shows Content
 */
public class NoticeDao {
    @SerializedName("Code")
    int code;
    @SerializedName("Content")
    String content;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
