/*
 * Holds the name, password and login method of a user who logs in; it is Serializable so it can
 * travel in serialized form, and the two-argument constructor leaves the type null.
 */
package com.EldaLio.user;

import java.io.Serializable;

/**
 * 登陆用户类
 */

public class LoginUser  implements Serializable {

    private String name;
    private String psw;
    private LoginType type;


    public LoginUser(String name, String psw) {
        this.name = name;
        this.psw = psw;
    }

    public LoginUser(String name, String psw, LoginType type) {
        this.name = name;
        this.psw = psw;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPsw() {
        return psw;
    }

    public LoginType getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setType(LoginType type) {
        this.type = type;
    }

    /**
     * Login methods: phone code, account and password, and fast login.
     */
    public  enum LoginType {
        PHONE_CODE,
        ACCOUNT_PWD,
        FAST_LOGIN
    }
}
