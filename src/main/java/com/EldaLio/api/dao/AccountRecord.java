/*
 * Gson target for one entry of the account-lookup list: each field is read from the capitalised
 * JSON key on its annotation and exposed only through a getter.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @ApiName 找回账号: one account of this device
 */
public class AccountRecord {
    @SerializedName("UserId")
    private String userId;
    @SerializedName("Name")
    private String name;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Game")
    private String game;
    /**
     * Kept as the server's text, with no date parsing.
     */
    @SerializedName("LastTime")
    private String lastTime;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGame() {
        return game;
    }

    public String getLastTime() {
        return lastTime;
    }
}
