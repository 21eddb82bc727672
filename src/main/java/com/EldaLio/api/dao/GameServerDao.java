/*
 * Gson target for one game server. Both values are strings read from camel-case keys and are
 * exposed only through getters.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One game server, read from the lowercase keys "serverId" and "serverName" (as RoleInfoDao).
 */
public class GameServerDao {

    @SerializedName("serverId")
    private String serverId;
    @SerializedName("serverName")
    private String serverName;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
