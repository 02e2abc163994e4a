/*
 * A Fresco picture view that zooms by scaling the view itself about a pivot and feeds touches to a
 * GestureDetector built from the tap listener. While zoomed, it can stop the parent from
 * intercepting touches.
 */
package com.tuya.smart.video.weiget.draweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片：点击手势交给tap监听，放大后可选择是否允许父布局拦截触摸
 */
public class ZoomableDraweeViewSupport extends SimpleDraweeView {

    private static final float MAX_SCALE = 2f;

    private GestureDetector mTapGestureDetector;
    private boolean mAllowTouchInterceptionWhileZoomed = true;
    private boolean mIsLongpressEnabled = true;

    public ZoomableDraweeViewSupport(Context context) {
        super(context);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mIsLongpressEnabled = enabled;
        // The detector exists only after setTapListener. The flag is stored and applied there too,
        // so the two setters can be called in either order.
        if (mTapGestureDetector != null) {
            mTapGestureDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        mTapGestureDetector = new GestureDetector(getContext(), tapListener);
        mTapGestureDetector.setIsLongpressEnabled(mIsLongpressEnabled);
    }

    public boolean isZoomed() {
        // Zoom state is read from the view's horizontal scale, so any scale above 1 counts as
        // zoomed.
        return getScaleX() > 1f;
    }

    /**
     * 以(x, y)为中心在原始大小与两倍之间切换
     */
    public void toggleZoom(float x, float y) {
        float scale = isZoomed() ? 1f : MAX_SCALE;
        setPivotX(x);
        setPivotY(y);
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asking the parent not to intercept keeps a zoomed picture from losing its drag to a
        // paging parent.
        if (isZoomed() && !mAllowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mTapGestureDetector != null && mTapGestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Once a detector is set, every event counts as consumed. The view then keeps receiving
        // the rest of a gesture after ACTION_DOWN, which double-tap detection needs.
        return super.onTouchEvent(event) || mTapGestureDetector != null;
    }
}
