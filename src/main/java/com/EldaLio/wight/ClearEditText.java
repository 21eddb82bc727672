/*
 * An EditText that shows a clear icon at its right end only while it has focus and holds text, and
 * empties itself when a touch ends over that icon. Focus changes and text changes both drive
 * setClearIconVisible, with hasFocus carried from the first to the second. shake and
 * requestFocusAndShowKeyboard are extra helpers.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.EldaLio.util.ResourceIds;

public class ClearEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {
    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
    }

    /**
     * Passing editTextStyle as the default style keeps the normal EditText look and behaviour when
     * the view is inflated from XML.
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static Animation createShakeAnimation(int count) {
        // translate: 平移，扭动的幅度，值越高越晃
        Animation translate = new TranslateAnimation(0, 10, 0, 0);
        // 通过正弦函数实现运动器，模拟多次往复
        translate.setInterpolator(new CycleInterpolator(count));
        translate.setDuration(1000);

        return translate;
    }

    private void initView(Context context) {
        // 获取组件当前位置的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(ResourceIds.getDrawableId(context, "l_clean_edittext"));
        }
        clearIcon.setBounds(0, 0, dp2px(context, 18), dp2px(context, 18));
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 输入框 错误信息提示 抖动
     */
    public void shake() {
        Animation animation = createShakeAnimation(5);
        startAnimation(animation);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void requestFocusAndShowKeyboard() {
        setFocusable(true);//设置输入框可聚集
        setFocusableInTouchMode(true);//设置触摸聚焦
        requestFocus();//请求焦点
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        inputManager.showSoftInput(ClearEditText.this, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so that onTextChanged changes the icon only while the field is focused; losing
        // focus always hides it.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is present only while the icon is shown, so a hidden icon cannot
            // be tapped.
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from 18dp left of the whole right padding area to 18dp past
                // the inner right edge. Example: width 300, total right padding 60, plain right
                // padding 10 and 18dp = 36px require x between 204 and 326.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() - dp2px(context, 18))
                        && (event.getX() < ((getWidth() - getPaddingRight()) + dp2px(context, 18)));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to EditText, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        // The other three compound drawables are kept; only the right one is swapped.
        Drawable right = visible ? clearIcon : null;

        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
