/*
 * Empty default hook: subclasses override onLogout, and the base does nothing.
 */
package com.EldaLio.common;

/**
 * 用户状态回调: onLogout receives "logout" when the user logs out of the SDK.
 */
public class UserApiListenerInfo {

    public void onLogout(Object obj) {
    }
}
