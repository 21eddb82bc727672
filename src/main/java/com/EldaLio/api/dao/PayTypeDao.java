/*
 * Describes one payment type as Gson maps it (an id, a Close number, a name and a value), plus an
 * enabled flag set on the client.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ApiName 支付类型
 */

public class PayTypeDao implements Serializable {
    @SerializedName("Id")
    int payId;
    @SerializedName("Close")
    int closed;
    @SerializedName("Name")
    String name;
    @SerializedName("Value")
    String value;

    /**
     * Not annotated, so Gson looks for it only under the key "enabled". Otherwise it stays false
     * until setEnabled changes it.
     */
    boolean enabled;

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getPayId() {
        return payId;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getClosed() {
        return closed;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Prints only Id, Close and Name; value and enabled are left out.
     */
    @Override
    public String toString() {
        return "PayTypeDao{" +
                "Id='" + payId + '\'' +
                ", Close='" + closed + '\'' +
                ", Name='" + name + '\'' +
                '}';
    }
}
