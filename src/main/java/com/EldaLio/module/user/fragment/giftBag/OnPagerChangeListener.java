/*
 * Turns ViewPager's page-change callbacks into one callback that reports the selected page index,
 * and ignores scroll events.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.support.v4.view.ViewPager;

public class OnPagerChangeListener implements ViewPager.OnPageChangeListener {
    private OnPageSelectedListener mOnPageSelected;
    public OnPagerChangeListener(OnPageSelectedListener onPageSelected){
        this.mOnPageSelected = onPageSelected;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // A null listener makes page selection do nothing.
        if (mOnPageSelected != null){
            mOnPageSelected.onPageIndexSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Receives the index of each newly selected page.
     */
    public interface OnPageSelectedListener{
        void onPageIndexSelected(int index);
    }
}
