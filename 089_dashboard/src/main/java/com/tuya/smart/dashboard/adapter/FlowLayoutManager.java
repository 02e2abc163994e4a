/*
 * Each layout pass scraps all attached views and places every item again from the top. It measures
 * each item and advances a cursor along the row, starting a new row when an item does not fit.
 * Auto-measure lets the RecyclerView size itself to the laid-out items. setScrollEnabled switches
 * vertical scrolling on or off.
 */
package com.tuya.smart.dashboard.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the dashboard items out left to right, wrapping to a new line when one does not fit.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // The right edge items may reach; the left padding is respected by starting each row at
        // getPaddingLeft.
        int width = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Wraps only when the item overflows and the row already holds something, so an item
            // wider than the row gets a row to itself. Example: width 300, left 250, w 80 → new
            // row at top + lineHeight.
            if (left + w > width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, left, top, left + w, top + h);
            left += w;
            // A row is as tall as its tallest item, which is the step down to the next row.
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
