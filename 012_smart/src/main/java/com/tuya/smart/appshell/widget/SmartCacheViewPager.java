package com.tuya.smart.appshell.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The shell's page container: a ViewPager that keeps the pages its adapter hands out.
 */
public class SmartCacheViewPager extends ViewPager {

    public SmartCacheViewPager(Context context) {
        super(context);
    }

    public SmartCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
