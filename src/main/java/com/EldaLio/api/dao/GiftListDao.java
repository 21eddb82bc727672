/*
 * Wraps a gift list response. Gson fills code from "Code" and gifts from the JSON array under
 * "Gift", turning each element into a GiftEntryDao.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftListDao extends BaseDao {

    @SerializedName("Code")
    private int code;

    /**
     * Stays null when the response has no "Gift" key.
     */
    @SerializedName("Gift")
    List<GiftEntryDao> gifts;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGifts(List<GiftEntryDao> gifts) {
        this.gifts = gifts;
    }

    public List<GiftEntryDao> getGifts() {
        return gifts;
    }
}
