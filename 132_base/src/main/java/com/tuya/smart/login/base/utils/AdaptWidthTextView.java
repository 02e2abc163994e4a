/*
 * Shrinks a one-line text view's font until the text fits the width left after padding. The check
 * runs after every layout pass, so a new text or a new width is measured again on the next layout.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line title that shrinks its text size until the text fits its width.
 */
public class AdaptWidthTextView extends AppCompatTextView {

    public AdaptWidthTextView(Context context) {
        super(context);
    }

    public AdaptWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float size = getTextSize();
        // Steps down 1 px at a time and stops at 8 px. For example, 20 px text measuring 130
        // against 100 available drops to 19, then 18, and so on until it fits. A width of 0 skips
        // the loop.
        while (available > 0 && size > 8 && getPaint().measureText(getText().toString()) > available) {
            size -= 1;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
