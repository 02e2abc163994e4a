/*
 * Pages a horizontal RecyclerView grid. findSnapView and findTargetSnapPosition both start from
 * currentPage, which looks only at attached children. pageStart then clamps that page into range
 * and turns it into the adapter position of the page's first cell. calculateDistanceToFinalSnap
 * scrolls that cell's left edge onto the left padding. setTable sets row and column, which every
 * step reads through pageSize.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal grid a whole page (row x column cells) at a time: a page starts at item
 * page * row * column.
 */
public class GridPagerSnapHelper extends SnapHelper {

    private int row = 1;
    private int column = 1;

    public void setTable(int row, int column) {
        // Clamped to at least 1 so pageSize is never zero in the modulo and divisions below.
        this.row = Math.max(1, row);
        this.column = Math.max(1, column);
    }

    private int pageSize() {
        return row * column;
    }

    /** The page whose first cell is nearest the left edge. */
    private int currentPage(RecyclerView.LayoutManager layoutManager) {
        int page = 0;
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int position = layoutManager.getPosition(child);
            int distance = Math.abs(layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft());
            // Only cells that start a page count. With row 2 and column 3, pageSize is 6, so
            // positions 0, 6 and 12 are candidates, and a child at 6 nearest the left edge gives
            // page 1. If no attached child starts a page, page 0 is returned.
            if (position % pageSize() == 0 && distance < nearest) {
                nearest = distance;
                page = position / pageSize();
            }
        }
        return page;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Only the x distance is set; y is always 0.
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int position = pageStart(layoutManager, currentPage(layoutManager));
        // Null when the list is empty or that page's first cell is not laid out.
        return position < 0 ? null : layoutManager.findViewByPosition(position);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Only the sign of the fling matters: forward one page, back one, or stay; pageStart
        // clamps the result.
        int page = currentPage(layoutManager) + (velocityX > 0 ? 1 : velocityX < 0 ? -1 : 0);
        return pageStart(layoutManager, page);
    }

    private int pageStart(RecyclerView.LayoutManager layoutManager, int page) {
        int count = layoutManager.getItemCount();
        if (count == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Ceiling division: 13 items with pageSize 6 give 3 pages, so page 5 clamps to 2 (position
        // 12) and page -1 to 0.
        int pages = (count + pageSize() - 1) / pageSize();
        return Math.max(0, Math.min(page, pages - 1)) * pageSize();
    }
}
