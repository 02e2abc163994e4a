/*
 * Works out each grid cell's offsets from its column, so that every gap, and with includeEdge
 * every outer edge, is the same width.
 */
package com.tuya.smart.login.base.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns; with includeEdge the outer edges get
 * a gap too.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public DividerGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // A span count below 1 is raised to 1, which keeps the modulo and the divisions from
        // dividing by zero.
        mSpanCount = Math.max(spanCount, 1);
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right offsets of 30/10,
            // 20/20 and 10/30. Each inner gap, such as 10 + 20, is 30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Without edges the same grid gets 0/20, 10/10 and 20/0, so the outer edges get
            // nothing and inner gaps stay 30.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
