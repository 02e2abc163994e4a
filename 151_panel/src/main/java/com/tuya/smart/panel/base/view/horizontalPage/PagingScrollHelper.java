/*
 * Snaps a horizontal list to whole pages by acting each time scrolling becomes idle. It rounds the
 * current offset to the nearest page and smooth-scrolls the remaining distance. It reports the
 * page only when a later idle state lands exactly on it. A page here is the view's full width,
 * which equals HorizontalPageLayoutManager's page width only when the view has no horizontal
 * padding.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontally scrolling list stop on whole pages (one list width each) and reports the
 * page it stopped on.
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                int width = view.getWidth();
                if (newState != RecyclerView.SCROLL_STATE_IDLE || width == 0) {
                    return;
                }
                int offset = view.computeHorizontalScrollOffset();
                // Rounds to the nearest page. For example, width 300 and offset 420 give (420 +
                // 150) / 300 = 1, so the list scrolls back by 120.
                int page = (offset + width / 2) / width;
                if (offset != page * width) {
                    // This smooth scroll ends in another idle state. That state finds offset equal
                    // to page * width and reports the page.
                    view.smoothScrollBy(page * width - offset, 0);
                } else if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageChange(page);
                }
            }
        });
    }

    /** The number of pages the list holds (0 before it is laid out). */
    public int getPageCount() {
        if (mRecyclerView == null) {
            return 0;
        }
        int extent = mRecyclerView.computeHorizontalScrollExtent();
        int range = mRecyclerView.computeHorizontalScrollRange();
        // Rounds up, so range 600 and extent 300 give 2 pages. Range 0 (nothing laid out) gives 0.
        return extent <= 0 ? 0 : (range + extent - 1) / extent;
    }
}
