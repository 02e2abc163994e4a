/*
 * Draws the given drawable as a horizontal divider under list items, and reserves its intrinsic
 * height below each item so the divider has room.
 */
package com.tuya.smart.gallery.fragment.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 相册列表的分隔线，使用给定的drawable
 */
public class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public AlbumItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // An unresolved drawable turns the decoration off: nothing is drawn here and
        // getItemOffsets leaves no space.
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops one short of the child count, so the last visible child has no divider: 4 children
        // draw 3.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The divider fills the gap getItemOffsets reserved, from the child's bottom down by
            // the drawable's height, across the padded width.
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider != null) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
