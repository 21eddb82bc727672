/*
 * Wraps a gift stock response. Gson reads "Code" into code and the "Gift" array into GiftItemDao
 * elements; these are the same keys GiftListDao uses, with a different element type.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftStockListDao extends BaseDao {


    @SerializedName("Code")
    private int code;

    @SerializedName("Gift")
    List<GiftItemDao> gifts;

    public List<GiftItemDao> getGifts() {
        return gifts;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGifts(List<GiftItemDao> gifts) {
        this.gifts = gifts;
    }

    public int getCode() {
        return code;
    }
}
