package com.EldaLio.module;

/**
 * 带有标题的界面
 */

public abstract class TitledFragment extends BackFragment {

    /**
     * 设置标题
     */
    public abstract void setTitle(String title);

}
