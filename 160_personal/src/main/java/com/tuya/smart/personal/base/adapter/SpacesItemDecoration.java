/*
 * Converts the gap from dp to pixels once, when built, then reserves that many pixels below each
 * row; nothing is drawn into the gap.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

/**
 * Leaves a gap (in dp) under every row of a list.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(Context context, int spaceDp) {
        space = DensityUtil.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left, top and right stay 0, so rows keep their full width.
        outRect.set(0, 0, 0, space);
    }
}
