/*
 * Implementers supply only unsubscribe; next reaches start through subscribe, and start does
 * nothing unless overridden.
 */
package com.EldaLio.module;

/**
 * 上一页、下一页: next() starts the presenter (subscribe / start), previous() releases it.
 */

public interface Stepper {

    /**
     * 下一页
     */
    public default void next() {
        subscribe();
    }

    /**
     * 上一页
     */
    public default void previous() {
        unsubscribe();
    }

    default void subscribe() {
        start();
    }

    default void start() {
    }

    void unsubscribe();
}
