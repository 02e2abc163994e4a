/*
 * Places every adapter item at once in onLayoutChildren, page by page. It then shifts the attached
 * views in scrollHorizontallyBy instead of recycling them. offsetX holds how far the content is
 * scrolled and totalWidth the width of all pages. Layout writes both; scrolling and the
 * scroll-range methods read them, and PagingScrollHelper uses those methods to snap to pages.
 * Until the first layout, totalWidth is 0, so every scroll is clamped to 0.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns that follow each other horizontally; the list
 * scrolls sideways, a page at a time with PagingScrollHelper.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    private int offsetX;
    private int totalWidth;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int pageHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int pageSize = rows * columns;
        // Rounds up. For example, 7 items with 2 rows and 3 columns (pageSize 6) give (7 + 5) / 6
        // = 2 pages.
        int pages = (count + pageSize - 1) / pageSize;
        totalWidth = pages * pageWidth;
        // Clamps the kept offset to the new content, for instance after items are removed, so the
        // view never shows past the start of the last page. With zero items, totalWidth is 0 and
        // the offset falls to 0.
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - pageWidth));
        int itemWidth = pageWidth / columns;
        int itemHeight = pageHeight / rows;
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            // The used-space arguments leave exactly one cell's width and height for the child:
            // pageWidth minus (pageWidth minus itemWidth) is itemWidth.
            measureChildWithMargins(view, pageWidth - itemWidth, pageHeight - itemHeight);
            int index = i % pageSize;
            // With 2 rows, 3 columns and pageWidth 300, itemWidth is 100. Item 8 is index 2 on
            // page 1, so it sits in column 2 of row 0: left = 300 + 200 - offsetX.
            int left = getPaddingLeft() + (i / pageSize) * pageWidth + (index % columns) * itemWidth - offsetX;
            int top = getPaddingTop() + (index / columns) * itemHeight;
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Keeps the offset between the first page and the start of the last page. It returns the
        // distance actually moved, which is smaller than dx at an edge; RecyclerView uses that to
        // know the edge was reached.
        int target = Math.max(0, Math.min(offsetX + dx, totalWidth - pageWidth));
        int moved = target - offsetX;
        offsetX = target;
        offsetChildrenHorizontal(-moved);
        return moved;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
