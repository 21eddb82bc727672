/*
 * Holds a name and a card string that Gson reads from the "Name" and "Card" keys; each stays null
 * when its key is absent.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class RealNameDao extends BaseDao {

    @SerializedName("Name")
    String name;
    @SerializedName("Card")
    String card;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
