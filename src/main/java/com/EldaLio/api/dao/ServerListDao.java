/*
 * Wraps a server list response. Gson reads "Code" into code and each element of the "Server" array
 * into a GameServerDao; servers stays null when that key is missing.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerListDao extends BaseDao {
    @SerializedName("Code")
    private int code;
    @SerializedName("Server")
    private List<GameServerDao> servers;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setServers(List<GameServerDao> servers) {
        this.servers = servers;
    }

    public List<GameServerDao> getServers() {
        return servers;
    }
}
