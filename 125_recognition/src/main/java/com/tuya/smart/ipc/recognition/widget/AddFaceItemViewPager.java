package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of faces to add; with scrolling off, swipes don't change the page (only the buttons do).
 */
public class AddFaceItemViewPager extends ViewPager {

    private boolean mCanScroll = true;

    public AddFaceItemViewPager(Context context) {
        super(context);
    }

    public AddFaceItemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
