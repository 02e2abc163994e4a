/*
 * Works without animation: toggle flips the flag, sends onScrollStarted, runs apply, then sends
 * onScrollEnded and onOpened or onClosed, all synchronously. apply sets the visibility of every
 * child after the first and requests layout, and onMeasure then trims the height while closed.
 * closedHeight starts at 0, so until setClosedPostionHeight gets a positive value, the closed
 * panel shows only its handle.
 */
package com.tuya.smart.scene.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel that is opened and closed by tapping its handle (the first child); closed, it shows only
 * its first closedHeight pixels.
 */
public class ClickableSlidingDrawer extends LinearLayout {

    /** Told when the panel opens, closes, or starts and ends moving. */
    public interface OnStatusChangeListener {
        void onOpened();

        void onScrollStarted();

        void onScrollEnded();

        void onClosed();
    }

    private OnStatusChangeListener listener;
    /**
     * Starts false, so the panel starts closed.
     */
    private boolean opened;
    /**
     * Pixels. At 0 or below, closing hides every child but the handle instead of trimming.
     */
    private int closedHeight;

    public ClickableSlidingDrawer(Context context) {
        this(context, null);
    }

    public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no children there is no handle to tap, but toggle still works when called.
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
        // Applies the closed state once the inflated children exist.
        apply();
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setClosedPostionHeight(int height) {
        closedHeight = height;
        // Re-applies because moving between 0 and a positive height changes which children are
        // visible.
        apply();
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggle() {
        // The flag flips before any callback, so isOpened already gives the new state inside
        // onScrollStarted.
        opened = !opened;
        if (listener != null) {
            listener.onScrollStarted();
        }
        apply();
        if (listener != null) {
            listener.onScrollEnded();
            if (opened) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }

    private void apply() {
        for (int i = 1; i < getChildCount(); i++) {
            // Closed with closedHeight 0 gives GONE. Closed with closedHeight 200 keeps the
            // children VISIBLE and leaves onMeasure to trim them.
            getChildAt(i).setVisibility(opened || closedHeight > 0 ? VISIBLE : GONE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!opened && closedHeight > 0) {
            // Children keep their full heights and only this view shrinks. Content 500 with
            // closedHeight 200 measures 200, and content 150 stays 150 because of min.
            setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), closedHeight));
        }
    }
}
