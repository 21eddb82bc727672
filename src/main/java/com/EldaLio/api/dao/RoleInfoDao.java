/*
 * Describes one role by name and id, both read as strings by Gson from "roleName" and "roleId", so
 * a numeric JSON id arrives as its text.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class RoleInfoDao extends BaseDao {

    @SerializedName("roleName")
    private String roleName;

    @SerializedName("roleId")
    private String roleId;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
