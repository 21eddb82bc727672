/*
 * Describes one payment record entry (order id, amount, time and a numeric status), filled by Gson
 * from lower camel case keys.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so entries can be written with Java object serialization; every field
 * is a String or an int.
 */
public class PayRecordDataDao implements Serializable {
    @SerializedName("orderId")
    String orderId;
    /**
     * amount and time stay as the text the JSON sends; no parsing into numbers or dates happens
     * here.
     */
    @SerializedName("amount")
    String amount;
    @SerializedName("time")
    String time;
    @SerializedName("status")
    int status;

    public String getOrderId() {
        return orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Quotes status like the text fields, even though status is an int.
     */
    @Override
    public String toString() {
        return "PayRecordDataDao{" +
                "orderId='" + orderId + '\'' +
                ", amount='" + amount + '\'' +
                ", time='" + time + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
