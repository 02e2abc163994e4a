/*
 * Contract for a view that shows one string value, optionally formatted, and reports taps on its
 * left and right sides.
 */
package com.tuya.smart.uispecs.component.iview;

/**
 * 展示view
 */

public interface IDisplayView {

    void setCurrentValue(String value);

    void setFormatter(UIFormatter fmatter);

    void setOnLRClickListener(OnLRClickListener listener);

    String getFormatString();

    interface OnLRClickListener {
        void onLeftClick();
        void onRightClick();
    }
}
