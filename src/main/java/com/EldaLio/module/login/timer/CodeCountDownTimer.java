/*
 * Drives a verification-code button as a countdown: while time remains the button is disabled and
 * shows the seconds left, and at the end it becomes clickable again with a retry label.
 */
package com.EldaLio.module.login.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 定义一个名为 CodeCountDownTimer 的类，该类用于实现验证码倒计时功能
 */
public class CodeCountDownTimer extends CountDownTimer {
    // 定义一个名为 textView 的 TextView 对象，用于显示倒计时结果
    private TextView textView;

    // 构造方法，需要传入一个 TextView 对象、倒计时总时长（以毫秒为单位）和间隔时间（以毫秒为单位）
    public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        // The caller chooses the duration and tick interval. With 60000 and 1000, as
        // RetrievePasswordFragment uses, a tick with about 59990 ms left shows 59, because the
        // division by 1000 truncates.
        super(millisInFuture, countDownInterval);
        // 保存传入的 TextView 对象到成员变量 textView 中
        this.textView = textView;
    }

    /**
     * 当倒计时结束时，执行此方法。 该方法将 TextView 的文本修改为 "重新获取验证码" 并设置可点击。
     */
    @Override
    public void onFinish() {
        // 当倒计时结束时，将 TextView 的文本修改为 "重新获取验证码"，并设置可点击
        textView.setText("重新获取验证码");
        // Turns clicks back on so a new code can be requested after the countdown ends.
        textView.setClickable(true);
    }

    /**
     * 当倒计时每经过一个间隔时，执行此方法。 该方法将 TextView 的文本修改为 "发送中(倒计时)" 并设置为不可点击。
     *
     * @param millisUntilFinished 剩余倒计时时间（以毫秒为单位）
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 当倒计时每经过一个间隔时，将 TextView 的文本修改为 "发送中(倒计时)" 并设置为不可点击
        textView.setText("发送中(" + millisUntilFinished / 1000 + ")");
        // Set on every tick, so the button stays disabled even if something turns it clickable
        // again during the countdown.
        textView.setClickable(false);
    }
}
