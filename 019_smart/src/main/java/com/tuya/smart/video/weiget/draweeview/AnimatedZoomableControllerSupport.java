package com.tuya.smart.video.weiget.draweeview;

/**
 * The zoom settings of a {@link ZoomableDraweeView}: how far a picture may be enlarged.
 */
public class AnimatedZoomableControllerSupport {

    private float mMaxScaleFactor = 2f;

    public static AnimatedZoomableControllerSupport newInstance() {
        return new AnimatedZoomableControllerSupport();
    }

    public float getMaxScaleFactor() {
        return mMaxScaleFactor;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        mMaxScaleFactor = maxScaleFactor;
    }
}
