/*
 * Turns a double tap on a zoomable picture into toggleZoom at the tap point. Returning true marks
 * the double tap as handled.
 */
package com.tuya.smart.video.weiget.draweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击放大/还原
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeViewSupport mDraweeView;

    public DoubleTapGestureListener(ZoomableDraweeViewSupport draweeView) {
        mDraweeView = draweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mDraweeView.toggleZoom(e.getX(), e.getY());
        return true;
    }
}
