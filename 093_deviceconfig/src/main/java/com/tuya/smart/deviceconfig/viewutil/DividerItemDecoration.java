/*
 * Adds a one-pixel offset before every item except adapter position 0, so the background shows as
 * a line between neighbours and none appears before the first item.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel gap between the rows (VERTICAL) or columns (HORIZONTAL) of a list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public DividerItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // Any value other than VERTICAL, not just HORIZONTAL, gives the gap on the left.
        if (orientation == VERTICAL) {
            outRect.set(0, 1, 0, 0);
        } else {
            outRect.set(1, 0, 0, 0);
        }
    }
}
