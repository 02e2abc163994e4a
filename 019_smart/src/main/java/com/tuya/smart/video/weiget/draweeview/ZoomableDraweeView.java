/*
 * A ZoomableDraweeViewSupport whose double-tap zoom level comes from a replaceable
 * AnimatedZoomableControllerSupport rather than the fixed 2x. It also remembers its tap listener
 * so the listener can be read back.
 */
package com.tuya.smart.video.weiget.draweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * A zoomable picture whose largest zoom comes from its {@link AnimatedZoomableControllerSupport}.
 */
public class ZoomableDraweeView extends ZoomableDraweeViewSupport {

    private AnimatedZoomableControllerSupport mZoomableController = AnimatedZoomableControllerSupport.newInstance();
    private GestureDetector.SimpleOnGestureListener mTapListener;

    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedZoomableControllerSupport getZoomableController() {
        return mZoomableController;
    }

    public void setZoomableController(AnimatedZoomableControllerSupport zoomableController) {
        mZoomableController = zoomableController;
    }

    public GestureDetector.SimpleOnGestureListener getTapListener() {
        return mTapListener;
    }

    @Override
    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        mTapListener = tapListener;
        // The parent builds the GestureDetector from the listener; the copy stored here only
        // serves getTapListener.
        super.setTapListener(tapListener);
    }

    @Override
    public void toggleZoom(float x, float y) {
        // Example: with a controller maximum of 3, the first double tap scales to 3 about the tap
        // point, and the next one sees a scale above 1 and returns to 1.
        float scale = isZoomed() ? 1f : mZoomableController.getMaxScaleFactor();
        setPivotX(x);
        setPivotY(y);
        setScaleX(scale);
        setScaleY(scale);
    }
}
