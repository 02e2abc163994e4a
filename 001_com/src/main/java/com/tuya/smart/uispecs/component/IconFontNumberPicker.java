package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The number picker (formatter, input switch-off) with a listener type that names this picker; the
 * number-picker dialog uses it for its hour, minute and second wheels.
 */
public class IconFontNumberPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal);
    }

    public IconFontNumberPicker(Context context) {
        super(context);
    }

    public IconFontNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(IconFontNumberPicker.this, oldVal, newVal);
            }
        });
    }
}
