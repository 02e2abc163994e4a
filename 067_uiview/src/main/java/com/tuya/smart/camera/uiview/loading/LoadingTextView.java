/*
 * Stacks a full-size centred text and a small centred spinner in one frame, built in code rather
 * than inflated. showTextView and showLoading each set both children, so exactly one of them is
 * visible at a time.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A text (e.g. the clarity, "HD") that gives way to a spinner while its change is under way.
 */
public class LoadingTextView extends FrameLayout {
    private final TextView mTextView;
    private final ProgressBar mProgressBar;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        // The spinner keeps its own size, centred over the text, and starts hidden so the text
        // shows first.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Doesn't change which child shows: text set while loading appears once showTextView is
     * called.
     */
    public void setViewText(String text) {
        mTextView.setText(text);
    }

    public void showTextView() {
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }
}
