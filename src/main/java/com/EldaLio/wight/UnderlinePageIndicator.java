package com.EldaLio.wight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.util.CommonUtils;

import java.util.List;

/**
 * 底部下划线的页面指示器
 */
public class UnderlinePageIndicator extends LinearLayout {

    /**
     * The selected color
     */
    private int selectedColor = Color.parseColor("#2CAEFE");
    /**
     * un selected color
     */
    private int unselectedColor = (selectedColor >>> 25 << 24) | (selectedColor & 0xFFFFFF);
    /**
     * tabs text size
     */
    private int textSize = 16;

    /**
     * indicator color
     */
    private int indicatorColor = Color.parseColor("#2CAEFE");
    /**
     * The tab items container
     */
    private LinearLayout tabContainer;

    /**
     * The bottom view of the currently selected tab.
     */
    private View indicator;
    /**
     * divider line below the indicator
     */
    private View divider;
    /**
     * On tab click listener
     */
    private OnTabItemClickListener onTabClickListener;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        //        create tab text view container
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(tabContainer);

        //        create indicator
        indicator = new View(getContext());
        indicator.setBackgroundColor(indicatorColor);
        int dp = CommonUtils.dpToPx(context, 2);
        indicator.setLayoutParams(new LayoutParams(300, dp));
        this.addView(indicator);

        //add a divider view
        divider = new View(getContext());
        divider.setBackgroundColor(indicatorColor);
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));

        this.addView(divider);

    }

    private void updateIndicatorWidth() {
        int tabCount = tabContainer.getChildCount();
        ViewGroup.LayoutParams indicatorLayoutParams = indicator.getLayoutParams();
        /*
         * Make sure indicatorView size and tabView equal in width.
         */
        if (tabCount <= 0) {

            indicatorLayoutParams.width = 0;
        } else {
            indicatorLayoutParams.width = (getWidth() / tabCount);
        }
        indicator.setLayoutParams(indicatorLayoutParams);
    }

    /**
     * Select a tab.
     *
     * @param tabIdx          index of the tab to select
     * @param isWithAnimation whether the indicator moves animated
     */
    public void selectTab(int tabIdx, boolean isWithAnimation) {
        int tabCount = tabContainer.getChildCount();

        if (tabIdx >= 0 && tabIdx < tabCount) {

            for (int s = 0; s < tabCount; s++) {
                TextView tabLayout = (TextView) tabContainer.getChildAt(s);
                tabLayout.setTextSize(textSize);
                if (s != tabIdx) {
                    tabLayout.setTextColor(unselectedColor);
                } else {
                    tabLayout.setTextColor(selectedColor);
                }
            }
            ObjectAnimator indicatorTranslationXAnimator = ObjectAnimator.ofFloat(indicator, "x",
                    indicator.getWidth() * tabIdx);
            if (isWithAnimation) {
                indicatorTranslationXAnimator.setDuration(200).start();
            } else {
                indicatorTranslationXAnimator.setDuration(0).start();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIndicatorWidth();
    }

    /**
     * Sets the OnTabsItemClickListener.
     *
     * @param listener listener notified when a tab is clicked
     */
    public void setOnTabsItemClickListener(OnTabItemClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Set tabs
     *
     * @param tabs text list
     */
    public void setTabs(List<String> tabs) {
        //        clear views first.
        tabContainer.removeAllViews();
        if (tabs != null) {
            for (int t = 0; t < tabs.size(); t++) {
                //create a textView.
                TextView item = new TextView(getContext());

                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                item.setText(tabs.get(t));
                item.setClickable(true);
                item.setPadding(0, 30, 0, 30);
                item.setGravity(Gravity.CENTER);
                item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                item.setTag(t);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int idx = (int) v.getTag();

                        selectTab(idx, true);
                        if (onTabClickListener != null) {
                            onTabClickListener.onTabClick(v, idx);
                        }
                    }
                });
                tabContainer.addView(item);
            }

            //init first item select.
            selectTab(0, false);

            post(new Runnable() {
                @Override
                public void run() {
                    updateIndicatorWidth();
                }
            });

        }

    }

    /**
     * Callback interface for when a tab has been clicked.
     */
    public interface OnTabItemClickListener {
        /**
         * 下划线view点击接口
         *
         * @param view  被点击的view
         * @param index 被点击的index
         */
        public void onTabClick(View view, int index);
    }
}
