/*
 * Holds the result of an unbind request. On top of what BaseResultDao supplies, Gson fills oneKey
 * from "OneKey" and userName from "UserName".
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @ApiName 解绑
 */

public class UnbindingDao extends BaseResultDao {

    @SerializedName("OneKey")
    int oneKey;
    @SerializedName("UserName")
    String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getOneKey() {
        return oneKey;
    }

    public void setOneKey(int oneKey) {
        this.oneKey = oneKey;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Also prints msg, a field inherited from BaseResultDao, after the two fields declared here.
     */
    @Override
    public String toString() {
        return "UnbundlingDao{" +
                "OneKey=" + oneKey +
                ", name='" + userName + '\'' +
                "，Msg=" + msg +
                '}';
    }
}
