/*
 * Describes one gift in a stock listing as mapped by Gson: its id, its name, its content text and
 * two counts.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class GiftItemDao extends BaseDao {
    /**
     * The JSON key "id" lands in giftId, not in a field named id.
     */
    @SerializedName("id")
    private String giftId;
    @SerializedName("gift")
    private String gift;
    @SerializedName("content")
    private String content;
    /**
     * stock and surplus are plain ints, so they read as 0 when the JSON omits them.
     */
    @SerializedName("stock")
    private int stock;
    @SerializedName("surplus")
    private int surplus;

    public String getGiftId() {
        return giftId;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGift() {
        return gift;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSurplus() {
        return surplus;
    }

    public int getStock() {
        return stock;
    }
}
