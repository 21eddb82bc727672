package com.EldaLio.module;

/**
 * 带有短信验证码输入框的界面
 */

public abstract class TitledFragment extends BackFragment {

    /**
     * 填入短信验证码
     */
    public abstract void setVerifyCode(String code);

}
