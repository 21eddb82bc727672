/*
 * Holder for a login result's user name, user code and login token, set and read through plain
 * accessors.
 */
package com.EldaLio.common;

/**
 * 登录成功的实体类
 */
public class LoginMessageInfo {
    private String UserName = "";
    /**
     * UserName and LoginToken start as empty strings, but UserCode starts as null, so getUserCode
     * returns null until it is set.
     */
    private String UserCode;
    private String LoginToken = "";

    public String getLoginToken() {
        return LoginToken;
    }

    public String getUserCode() {
        return UserCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setLoginToken(String loginToken) {
        LoginToken = loginToken;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
