/*
 * Adds spacing around each RecyclerView item: half the horizontal gap on each side, the full
 * vertical gap above, and nothing below.
 */
package com.tuya.smart.homepage.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DevMultiDecoration extends RecyclerView.ItemDecoration {

    private int horizontal;
    private int vertical;

    /**
     * Takes the vertical gap first and the horizontal gap second.
     */
    public DevMultiDecoration(int vertical, int horizontal) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Two neighbouring items together leave one full gap between them; horizontal 20 gives 10
        // on each side.
        outRect.left = horizontal / 2;
        outRect.right = horizontal / 2;

        // Both branches set the same top inset, so every position, the first two included, gets
        // the full vertical gap above it.
        if (position == 0 || position == 1) {
            outRect.top = vertical;
        } else {
            outRect.top = vertical;
        }

        outRect.bottom = 0;
    }
}
