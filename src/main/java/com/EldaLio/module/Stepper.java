package com.EldaLio.module;

/**
 * 上一页、下一页
 */

public interface Stepper {

    /**
     * 下一页
     */
    public void next();

    /**
     * 上一页
     */
    public void previous();
}
