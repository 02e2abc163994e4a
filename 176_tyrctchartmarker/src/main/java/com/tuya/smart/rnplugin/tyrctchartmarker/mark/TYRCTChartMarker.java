package com.tuya.smart.rnplugin.tyrctchartmarker.mark;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The marker a chart shows over its selected point; its children come from JS. The offset shifts it from the point
 * it marks, in pixels.
 */
public class TYRCTChartMarker extends FrameLayout {

    public TYRCTChartMarker(Context context) {
        super(context);
    }

    public void setOffset(float x, float y) {
        setTranslationX(x);
        setTranslationY(y);
    }
}
