/*
 * Text field whose right compound drawable, taken from its attributes at construction, can be
 * hidden or shown again with showRight. Taps on that drawable go to a listener instead of the
 * text.
 */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field with a clear button at its right end (its right drawable), shown on request.
 */
public class CleanEditText extends AppCompatEditText {

    /** Told when the right drawable is tapped. */
    public interface RightDrawableListener {
        void onRightDrawableClick(android.view.View view);
    }

    private RightDrawableListener rightListener;
    private Drawable right;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable; it is kept so showRight(true) can restore it after it has
        // been removed.
        right = getCompoundDrawables()[2];
    }

    public void setOnRightListener(RightDrawableListener listener) {
        rightListener = listener;
    }

    public void showRight(boolean show) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? right : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawables()[2];
        // An up event at or to the right of the drawable's left edge (width minus right padding
        // minus drawable width) counts as a tap. That event is consumed, so the base class never
        // sees it.
        if (event.getAction() == MotionEvent.ACTION_UP && shown != null && rightListener != null
                && event.getX() >= getWidth() - getPaddingRight() - shown.getBounds().width()) {
            rightListener.onRightDrawableClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
