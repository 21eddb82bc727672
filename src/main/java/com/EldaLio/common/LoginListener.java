/*
 * Login outcome callback: success passes an Object, failure a message string.
 */
package com.EldaLio.common;

/**
 * 登录回调
 */
public interface LoginListener {

    void loginSuccess(Object msg);

    void fail(String msg);
}
