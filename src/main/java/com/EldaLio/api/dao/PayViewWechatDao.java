/*
 * Holds the "CodeUrl" string that Gson reads from a payment view response; its shape matches the
 * other payment view classes.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @ApiName 微信支付
 */

public class PayViewWechatDao extends BaseDao {
    /**
     * Stays null when the key is missing from the JSON.
     */
    @SerializedName("CodeUrl")
    String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    @Override
    public String toString() {
        return "PayViewWechatDao{" +
                "CodeUrl='" + codeUrl + '\'' +
                '}';
    }
}
