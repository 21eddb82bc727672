/*
 * Single-method contract for an operation that can be stopped by calling cancel().
 */
package com.EldaLio.net.subscriber;

public interface Cancelable {
    void cancel();
}
