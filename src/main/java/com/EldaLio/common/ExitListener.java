/*
 * Exit outcome callback: ExitSuccess on success, otherwise fail with a message.
 */
package com.EldaLio.common;

/**
 * 退出回调
 */
public interface ExitListener {

    void ExitSuccess(String msg);

    void fail(String msg);
}
