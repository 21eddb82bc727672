package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @ApiName 绑定账号: the result code, with the server's message from BaseDao
 */
public class LoginResultDao extends BaseDao {
    @SerializedName("Code")
    private int code;

    public int getCode() {
        return code;
    }
}
