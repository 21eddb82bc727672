/*
 * Holds one "CodeUrl" string from a payment response, with the same field, mapping and accessors
 * as PayViewAlipayDao.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class PayViewAlipayQrDao extends BaseDao {
    /**
     * Gson leaves it null if "CodeUrl" is absent.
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
