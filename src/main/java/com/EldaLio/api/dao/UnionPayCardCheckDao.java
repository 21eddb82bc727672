/*
 * Holds the answer to a card check: a numeric "Code" and a "Card" string, both mapped by Gson,
 * with code 0 and card null when absent.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class UnionPayCardCheckDao extends BaseDao{
    @SerializedName("Code")
    private int code;
    @SerializedName("Card")
    private String card;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCard() {
        return card;
    }
}
