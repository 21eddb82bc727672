/*
 * Wraps a role list response: Gson reads "Code" into code and turns the "Role" array into
 * RoleInfoDao objects, leaving roles null if that key is missing.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleListDao extends BaseDao {
    @SerializedName("Code")
    private int code;
    @SerializedName("Role")
    private List<RoleInfoDao> roles;

    public int getCode() {
        return code;
    }

    public void setRoles(List<RoleInfoDao> roles) {
        this.roles = roles;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RoleInfoDao> getRoles() {
        return roles;
    }
}
