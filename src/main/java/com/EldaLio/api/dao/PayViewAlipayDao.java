/*
 * Holds the single "CodeUrl" string of a payment view response, which Gson reads from JSON.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @ApiName 支付宝支付
 */

public class PayViewAlipayDao extends BaseDao {

    /**
     * Stays null when the response carries no "CodeUrl" key.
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
        return "PayViewAlipayDao{" +
                "CodeUrl='" + codeUrl + '\'' +
                '}';
    }
}
