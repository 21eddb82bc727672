/*
 * Implemented by views that are handed a presenter of type T through setPresenter.
 */
package com.EldaLio.module;

/**
 * view的基类
 *
 */

public interface BaseView<T> {

    void setPresenter(T presenter);
}
