/*
 * Contract for an indicator bound to a ViewPager: it receives page-change callbacks as a listener
 * and exposes binding, selection and refresh calls.
 */
package com.tuya.smart.message.weiget;

import androidx.viewpager.widget.ViewPager;

/**
 * interface of view pager indicator.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 将indicator与viewpage绑定
     */
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
