package com.facebook.litho;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for Litho's TouchEvent: the view it happened on. */
public class TouchEvent {
    public View view;
    public MotionEvent motionEvent;
}
