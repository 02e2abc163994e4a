/*
 * Adds a fixed left gap, given in dp, before every list item except the first.
 */
package com.tuya.smart.family.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.base.utils.SizeUtils;

/**
 * Leaves a gap of the given dp between the items of a list.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public DividerListItemDecoration(Context context, int spaceDp) {
        // Converted once, using the system display density. For example, 8 dp at density 2.0 gives
        // (int)(16 + 0.5) = 16 px.
        mSpace = SizeUtils.dp2px(spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left side gets the gap, and only for items after the first. A view whose
        // position is -1 (NO_POSITION) gets no gap either.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpace;
        }
    }
}
