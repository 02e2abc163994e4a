/*
 * Extends the platform number picker so that its value-change listener and formatter take this
 * package's own interfaces, each wrapped in a platform adapter. disableInput leaves scrolling as
 * the only way to change the value.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The platform number picker with listener and formatter types that name this picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overloads rather than overrides the platform method. The adapter hands listeners this
     * picker as a NumberPicker, and null clears the platform listener instead of wrapping null.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setFormatter(final Formatter formatter) {
        if (formatter == null) {
            super.setFormatter(null);
            return;
        }
        // Each value the picker shows is passed through the given formatter; null removes any
        // formatter from the platform picker.
        super.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    /**
     * Stops typing into the picker; values change by scrolling only.
     */
    public void disableInput() {
        // Blocking descendant focus keeps the inner text field from taking focus, and disabling
        // each EditText child stops edits to it; only direct children are checked.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                getChildAt(i).setEnabled(false);
            }
        }
    }
}
