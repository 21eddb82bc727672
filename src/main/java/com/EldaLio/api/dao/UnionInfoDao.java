/*
 * Wraps the list of cards in a response: Gson builds an ArrayList of UnionCardDao from the "Card"
 * array.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnionInfoDao extends BaseDao {
    @SerializedName("Card")
    ArrayList<UnionCardDao> cards;

    public ArrayList<UnionCardDao> getCards() {
        return cards;
    }

    public void setCards(ArrayList<UnionCardDao> cards) {
        this.cards = cards;
    }

    /**
     * Prints the list through ArrayList.toString, which calls each card's own toString.
     */
    @Override
    public String toString() {
        return "UnionInfoDao{" +
                "Card=" + cards +
                '}';
    }
}
