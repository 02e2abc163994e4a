/*
 * A horizontally paging RecyclerView that shows camera tiles in a grid, pairing a
 * MultiGridLayoutManager with a GridPagerSnapHelper so that scrolling settles on pages. It tracks
 * a one-based currentPage and an accumulated scrollX, pushes the offset into the layout manager on
 * every scroll so snapping knows where it stands, and reports the page to an OnPageChangedListener
 * when scrolling stops. After a configuration change the owner calls the no-argument
 * onConfigurationChanged, which rebuilds the layout manager and snap helper and flags the next
 * layout to recompute scrollX from the new width. updatePage treats a row count of 2 as four
 * positions per page and any other row count as one.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.camera.multipanel.adapter.CameraMultiPageAdapter;

public class PageMultiGridView extends RecyclerView {

    private static final String TAG = "PageMultiGridView";

    private Context mContext;

    /**
     * Accumulated horizontal scroll in pixels, summed from onScrolled deltas or set from the
     * width, and mirrored into the layout manager.
     */
    private float scrollX = 0;

    /**
     * 当前行数
     */
    protected int spanRow = 2;

    /**
     * 当前列数
     */
    private int spanColumn = 2;

    /**
     * 当前页面
     */
    private int currentPage = 1;

    /**
     * 控件宽度
     */
    private int mWidth;

    /**
     * 是否屏幕发生改变
     */
    private boolean isConfigChanged;


    /**
     * Replaced on every setLayoutManager(int, int) call, so any reference to an older instance
     * goes stale.
     */
    private MultiGridLayoutManager layoutManager;

    private CameraMultiPageAdapter mPageAdapter;

    public PageMultiGridView(@NonNull Context context) {
        this(context, null);
    }

    public PageMultiGridView(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getSpanRow() {
        return spanRow;
    }

    public int getSpanColumn() {
        return spanColumn;
    }

    public PageMultiGridView(@NonNull Context context,
                                 @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Keeps no views in the offscreen cache, so tiles that leave the screen are recycled
        // straight away.
        setItemViewCacheSize(0);

        // Uses spanRow for both dimensions, which here is still its default of 2.
        setLayoutManager(spanRow, spanRow);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCanScroll(boolean isScroll) {
        if (null != layoutManager) {
            layoutManager.setcanHorizontallyScroll(isScroll);
        }
    }

    public void setLayoutManager(int spanRow, int spanColumn) {
        // Detaches the previous snap helper before a new one is attached to this view.
        if (null != snapHelper) {
            snapHelper.attachToRecyclerView(null);
        }
        this.spanRow = spanRow;
        this.spanColumn = spanColumn;
        // gridView in scroll horizontal.
        layoutManager = new MultiGridLayoutManager(mContext, spanRow, RecyclerView.HORIZONTAL, false);
        // During a configuration change the current page is kept so it can be restored; otherwise
        // tracking restarts at page 1.
        if (!isConfigChanged) {
            updatePage(0);
        }
        setLayoutManager(layoutManager);
        snapHelper = new GridPagerSnapHelper();
        snapHelper.setTable(spanRow, spanColumn);
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Must be called by the owner after a configuration change; the overridden framework callback
     * above only forwards to the parent.
     */
    public void onConfigurationChanged() {
        isConfigChanged = true;
        setLayoutManager(spanRow,spanColumn);
        // With isConfigChanged set, scrollToPosition keeps currentPage and only reapplies it to
        // the new layout manager; the argument matters only in the single-tile layout, where
        // currentPage - 1 is both the zero-based page and the position.
        if (spanRow == 2) {
            scrollToPosition(currentPage);
        } else {
            scrollToPosition(currentPage - 1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width is captured on every layout for the scroll-offset arithmetic.
        mWidth = (r - l);
        // First layout after a configuration change: the flag is cleared and scrollX is rebuilt so
        // page p starts at width*(p-1), e.g. page 3 at width 1080 gives 2160.
        if (isConfigChanged){
            L.d(TAG,"width " + (r - l) + " height: " + getMeasuredHeight());
            isConfigChanged = false;
            scrollX = mWidth * (currentPage - 1);
        }
        super.onLayout(changed, l, t, r, b);
    }

    private OnPageChangedListener onPageChangedListener;

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    GridPagerSnapHelper snapHelper;

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // The cast requires any adapter set here to be a CameraMultiPageAdapter, or a
        // ClassCastException is thrown.
        mPageAdapter = (CameraMultiPageAdapter) adapter;
        updatePage(0);
    }

    /**
     * Converts an adapter position to the one-based page: in the 2-row layout position 9 gives
     * 9/4+1 = 3, otherwise position 2 gives page 3. Nothing changes until an adapter is set.
     */
    public void updatePage(int position){
        if (null != mPageAdapter) {
            if (spanRow == 2) {
                currentPage = position / 4 + 1;
            }else {
                currentPage = position + 1;
            }
            if (null != layoutManager) {
                layoutManager.setLastPageIndex(currentPage - 1);
            }
        }
    }

    public int getCurrentPage(){
        return currentPage;
    }

    public void scrollToPosition(int position) {
        if (spanRow == 2) {
            if (isConfigChanged){

                if (null != layoutManager) {
                    layoutManager.setLastPageIndex(currentPage - 1);
                }
            }else {
                updatePage(position);
                // Sets the offset to the page's left edge so snapping measures from the new page;
                // e.g. width 1000 and page 2 give 1000.
                scrollX = mWidth * (currentPage - 1);
                layoutManager.setScrollX(scrollX);
            }
            // Whatever position was passed, scrolls to the first item of currentPage; e.g. page 3
            // with 2 by 2 gives position 8.
            position = (currentPage - 1) * spanRow * spanColumn;
        }else {
            if (isConfigChanged){

                if (null != layoutManager) {
                    layoutManager.setLastPageIndex(currentPage -1);
                }
            }else {
                updatePage(position);
                // Single-tile layout: the position equals the zero-based page, so the offset is
                // width*position.
                scrollX = mWidth * position ;
                layoutManager.setScrollX(scrollX);
            }
        }
        if (layoutManager != null){
            layoutManager.scrollToPosition(position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            //停止
            case SCROLL_STATE_IDLE:
                // When scrolling comes to rest, the page is recalculated from the first visible
                // item and reported.
                currentPage = calculateCurrentPage();
                if (null != onPageChangedListener){
                    onPageChangedListener.onPageChanged(currentPage);
                }
                break;
            //拖动
            case SCROLL_STATE_DRAGGING:
                if (null != onPageChangedListener){
                    onPageChangedListener.onPageScrolling();
                }
                break;
            case SCROLL_STATE_SETTLING:
                break;
        }

        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // The page is refreshed on every scroll step, but listeners hear of it only when scrolling
        // goes idle.
        currentPage = calculateCurrentPage();
        // Adds each delta to the total and pushes it into the layout manager, whose snap and page
        // lookups depend on it.
        scrollX += dx;
        L.d(TAG, "onScrolled  dx " + dx + " scrollX " + scrollX);
        layoutManager.setScrollX(scrollX);
        super.onScrolled(dx, dy);
    }

    /**
     * Derives the one-based page from the first visible item: in the 2-row grid, item 9 with 2 by
     * 2 pages gives 9/4+1 = 3.
     */
    private int calculateCurrentPage() {
        LayoutManager layoutManager = getLayoutManager();
        int position = 0;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            position = gridLayoutManager.findFirstVisibleItemPosition();
            int row = gridLayoutManager.getSpanCount();
            position = position / (row * spanColumn);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            position = linearLayoutManager.findFirstVisibleItemPosition();
        }
        return  position + 1;
    }

    /**
     * onPageChanged receives the one-based page when scrolling stops; onPageScrolling fires when a
     * drag starts.
     */
    public interface OnPageChangedListener{
        void onPageChanged(int page);
        void onPageScrolling();
    }

}
