/*
 * Holds the current User in a lazily created singleton and moves it to and from disk through
 * UserInfo. saveUser updates the in-memory user and writes it out. readUser rebuilds a separate
 * User from the stored text without touching the held one.
 */
package com.EldaLio.user;

import android.text.TextUtils;

/**
 * 用户管理类
 *
 */
public class UserManager {
    private static UserManager _instance = null;

    private User mUser = null;

    private UserManager() {

    }

    /**
     * 获取单例
     *
     * @return UserManager 返回类型
     */
    public static UserManager getInstance() {
        if (_instance == null) {
            synchronized (UserManager.class) {
                if (_instance == null) {
                    _instance = new UserManager();
                }
            }
        }
        return _instance;
    }

    /**
     * 清空用户数据
     */
    public void cleanUser() {
        mUser = null;
    }

    /**
     * 获取用户信息
     *
     * @return User 返回类型
     */
    public User getUser() {
        // Never returns null, because an empty User is created on first use; isLogin avoids this
        // and returns false while no user is held.
        if (mUser != null) {
            return mUser;
        } else {
            mUser = new User();
            return mUser;
        }

    }

    /**
     * 是否登录
     *
     * @return true:已登录，false:未登录
     */
    public boolean isLogin() {
        if (mUser == null)
            return false;
        return mUser.isLogin();
    }

    /**
     * 读取用户信息
     *
     * @return User 返回类型
     */
    public User readUser() {
        UserInfo userinfo = new UserInfo();
        String usr = null;
        if (userinfo.isFile()) {
            usr = userinfo.readUserInfo();
            // The stored text is split on colons, and its first three parts go to the User
            // constructor in order; "a:b:c:d" uses a, b and c, while fewer than three parts gives
            // null.
            if (usr.contains(":")) {
                String[] temp = usr.split(":");
                if (temp.length >= 3) {
                    User user = new User(temp[0], temp[1], temp[2]);
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * @param userName 用户名
     * @param pwd      密码
     * @param uid      回传的Uid
     */
    public void saveUser(String userName, String pwd, String uid) {
        // Nothing is changed or written unless both the user name and the uid are non-empty; the
        // password may be empty.
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(uid)) {
                if (mUser == null) {
                    mUser = new User();
                }

                mUser.setUserName(userName);
                mUser.setUid(uid);
                mUser.setPwd(pwd);
                if (uid != null) {
                    mUser.setLogin(true);
                    UserInfo userinfo = new UserInfo();
                    userinfo.saveUserInfo(mUser);
                }
            }
        }
    }

}
