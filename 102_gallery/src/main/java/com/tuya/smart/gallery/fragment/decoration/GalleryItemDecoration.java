/*
 * Computes per-cell offsets for a grid so that the gaps between columns come out equal, skipping
 * leading header views.
 */
package com.tuya.smart.gallery.fragment.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：spanCount 列，spacing 为间距(px)，headerCount 个头部不加间距，includeEdge 是否包含外边缘
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final int mHeaderCount;
    private final boolean mIncludeEdge;

    public GalleryItemDecoration(int spanCount, int spacing, int headerCount, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mHeaderCount = headerCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header positions, and NO_POSITION (-1) for a detached view, fall below zero and get no
        // offset.
        int position = parent.getChildAdapterPosition(view) - mHeaderCount;
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With edges, spanCount 3 and spacing 30 give left/right 30/10, 20/20 and 10/30 for
            // columns 0-2, so every gap and edge is 30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Without edges, the same numbers give 0/20, 10/10 and 20/0: inner gaps of 30, outer
            // edges of 0, and no top spacing on the first row.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
