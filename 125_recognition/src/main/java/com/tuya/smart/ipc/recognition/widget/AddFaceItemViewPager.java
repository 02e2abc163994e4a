package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.uispecs.component.ScrollViewPager;

/**
 * The pager of faces to add: the ui kit's pager whose swiping can be turned off (then only the buttons turn it).
 */
public class AddFaceItemViewPager extends ScrollViewPager {

    public AddFaceItemViewPager(Context context) {
        super(context);
    }

    public AddFaceItemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        setScrollable(canScroll);
    }
}
