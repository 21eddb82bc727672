/*
 * Describes one card record as Gson maps it. Every key is capitalized except expDate, which uses a
 * lower camel case key. Every field except type is a String, so values arrive as the text that was
 * sent.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class UnionCardDao extends BaseDao {
    /**
     * An int, so a missing "Type" key reads as 0.
     */
    @SerializedName("Type")
    int type;  //银行卡类型
    @SerializedName("Card")
    String card;  //银行卡号
    @SerializedName("Mobile")
    String mobile;  //手机号
    @SerializedName("Name")
    String name;  //姓名
    @SerializedName("IDCard")
    String idCard;  //身份证号
    @SerializedName("expDate")
    String expDate;  //有效期

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCard() {
        return card;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getExpDate() {
        return expDate;
    }

    /**
     * Prints type, card, mobile, name and idCard but leaves out expDate; type is quoted like the
     * text fields.
     */
    @Override
    public String toString() {
        return "UnionCardDao{" +
                "Type='" + type + '\'' +
                ", Card='" + card + '\'' +
                ", Mobile='" + mobile + '\'' +
                ", Name='" + name + '\'' +
                ", IDCard='" + idCard + '\'' +
                '}';
    }
}
