/*
 * Extends RecyclerView to report, after every scroll step, whether the list can still scroll down,
 * through one optional callback.
 */
package com.tuya.smart.pushcenter.view.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The alarm's detail list: tells its callback whether it is scrolled to the bottom.
 */
public class AlarmItemRecyclerView extends RecyclerView {
    private OnBottomCallback mCallback;

    public AlarmItemRecyclerView(Context context) {
        super(context);
    }

    public AlarmItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonScrollCallback(OnBottomCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mCallback != null) {
            // canScrollVertically(1) is true while content remains below, so onOntBotton fires
            // away from the bottom and onBottom fires at it. Both repeat on every scroll step, not
            // only when the state changes.
            if (canScrollVertically(1)) {
                mCallback.onOntBotton();
            } else {
                mCallback.onBottom();
            }
        }
    }
}
