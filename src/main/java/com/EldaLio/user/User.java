/*
 * Plain holder for a user's name, password, uid and login flag.
 */
package com.EldaLio.user;

/**
 * 当前登录用户: UserManager keeps it in memory, UserInfo stores it as "name:pwd:uid".
 */
public class User {

    private String userName;
    private String pwd;
    private String uid;
    /**
     * Defaults to false; neither constructor sets it.
     */
    private boolean login;

    public User() {
    }

    public User(String userName, String pwd, String uid) {
        this.userName = userName;
        this.pwd = pwd;
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * UserManager.readUser splits this on ":".
     */
    @Override
    public String toString() {
        // A null field is written as "null", and a colon inside the name or password adds extra
        // parts when the string is split on ":".
        return userName + ":" + pwd + ":" + uid;
    }
}
