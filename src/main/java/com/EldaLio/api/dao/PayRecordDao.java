/*
 * Holds a payment record response; Gson turns its "Data" JSON array into a PayRecordDataDao array.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @ApiName 获取支付记录
 */

public class PayRecordDao extends BaseDao {
    @SerializedName("Data")
    PayRecordDataDao[] data;

    public void setData(PayRecordDataDao[] data) {
        this.data = data;
    }

    /**
     * Returns the data array under the name records; it is null if "Data" was missing.
     */
    public PayRecordDataDao[] getRecords() {
        return data;
    }

    @Override
    public String toString() {
        return "PayRecordDao{" +
                "Data='" + data + '\'' +
                '}';
    }
}
