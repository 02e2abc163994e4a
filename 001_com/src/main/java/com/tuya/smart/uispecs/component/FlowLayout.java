/*
 * Lays out adapter-supplied item views in rows that wrap, using FlexboxLayout with row direction
 * and wrapping. The adapter calls back onChange whenever its data changes. dataChanged then shows
 * and binds a view for each position below getCount, and hides any cached views past that count.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FlowLayout extends FlexboxLayout implements FlowAdapter.OnAdapterDataChanged {

    private FlowAdapter mAdapter;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setAdapter(FlowAdapter adapter) {
        if (mAdapter != null) {
            // Views are removed only when one adapter replaces another; the first adapter starts
            // with whatever children already exist.
            removeAllViews();
        }
        mAdapter = adapter;
        mAdapter.setOnAdapterDataChanged(this);
        dataChanged();
    }

    public FlowAdapter getAdapter() {
        return mAdapter;
    }

    private void dataChanged() {
        if (mAdapter != null) {
            int n = mAdapter.getCount();
            for (int i =0; i<n; i++) {
                ViewUtil.setViewVisible(mAdapter.getView(this,i).itemView);
                mAdapter.onBindViewHolder(mAdapter.getView(this,i),i);
            }
            // Extra cached views are hidden rather than removed: with 5 cached views and 3 items,
            // positions 3 and 4 are set gone but stay as children.
            if(mAdapter.getCacheViewCount() > mAdapter.getCount()){
                for (int i= mAdapter.getCount(); i<mAdapter.getCacheViewCount();i++){
                    ViewUtil.setViewGone(mAdapter.getView(this,i).itemView);
                }
            }
        }
    }

    @Override
    public void onChange() {
        dataChanged();
    }
}
