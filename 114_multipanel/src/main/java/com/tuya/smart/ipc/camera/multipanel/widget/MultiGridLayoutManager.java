/*
 * A horizontal grid layout manager that splits items into fixed-size pages. The owning view pushes
 * in the horizontal scroll offset through setScrollX, and the manager turns that offset into page
 * numbers, snap views and snap offsets. Page size is the span count squared when the four-argument
 * constructor is used; the other constructors keep four items per page. setLastPageIndex records
 * the page the owner treats as current, and the previous and next helpers derive the first adapter
 * position of neighbouring pages from it. Horizontal scrolling can be switched off while the grid
 * keeps its layout.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class MultiGridLayoutManager extends GridLayoutManager {

    private boolean mCanScroll = true;

    private int spanRaw = 2;

    private int spanColumn = 2;

    /**
     * Items per page: the default 2 by 2 gives 4, and it is replaced only through setSpanRaw.
     */
    private int mOnePageSize = spanRaw * spanColumn;

    /**
     * Horizontal pixels scrolled from page 0; only the owner updates it, never the manager itself.
     */
    private float mScrollX;

    /**
     * Zero-based page the owner last reported, the starting point for findNextPageByFirstPos and
     * findPrePageByFirstPos.
     */
    private int mLastPageIndex = 0;

    public MultiGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MultiGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     *
     * @param context 上下文
     * @param spanCount 行数
     * @param orientation  方向
     * @param reverseLayout 是否倒置
     */
    public MultiGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // Page size becomes spanCount squared, so spanCount 3 gives 9 items per page.
        setSpanRaw(spanCount);
    }

    public void setScrollX(float scrollX){
        mScrollX = scrollX;
    }

    public void setLastPageIndex(int lastPageIndex) {
        this.mLastPageIndex = lastPageIndex;
    }

    private void setSpanRaw(int spanRaw){
        this.spanRaw = spanRaw;
        mOnePageSize = spanRaw * spanRaw;
    }

    /**
     * 是否可以横向滑动
     */
    @Override
    public boolean canScrollHorizontally() {
        // When disabled, horizontal scrolling is refused even though the orientation is
        // horizontal.
        if (!mCanScroll) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    /**
     * 设置是否可以跟随手势滑动
     * @param canHorizontallyScroll
     */
    public void setcanHorizontallyScroll(boolean canHorizontallyScroll){
        this.mCanScroll = canHorizontallyScroll;
    }

    /**
     * 获取当前是否可以滑动屏幕
     * @return
     */
    public boolean ismCanScroll() {
        return mCanScroll;
    }

    /**
     * Returns the x distance from the current scroll offset to the left edge of the target's page,
     * with y always 0; e.g. width 1000, position 5 and 4 per page put the page at 1000, and with
     * mScrollX 300 the offset is 700.
     */
    public int[] findSnapOffset(int targetPosition) {
        int[] offset = new int[2];
        int[] pos = getPageLeftTopByPosition(targetPosition);
        offset[0] = (int) (pos[0] - mScrollX);
        offset[1] = pos[1];
        return offset;
    }

    private int[] getPageLeftTopByPosition(int targetPosition){
        int[] leftTop = new int[2];

        // 根据target ID 找到对应的target子View
        int page = this.getPageIndexByPosition(targetPosition);
        leftTop[0] = page * getUseableWidth(); // 根据页码得到该子View的左上侧x位置
        leftTop[1] = 0;
        return leftTop;
    }

    /**
     * Integer division: with 4 per page, positions 0-3 are page 0 and 4-7 page 1.
     */
    private int getPageIndexByPosition(int targetPosition){
        return targetPosition / mOnePageSize;
    }

    public View findSnapView() {
        // A focused child takes priority over the choice based on the offset.
        if (null!= getFocusedChild()) {
            return getFocusedChild();
        }
        if (getChildCount() <= 0) {
            return null;
        }

        // First adapter position of the page nearest the scroll offset; if that child is not
        // attached, the first attached child is returned instead.
        int targetPos = getPageIndexByOffset() * mOnePageSize;
        for (int i = 0; i < getChildCount(); i++) {
            int childPos = getPosition(getChildAt(i));
            if (childPos == targetPos) {
                return getChildAt(i);
            }
        }
        return getChildAt(0);
    }

    public int getUseableWidth(){
        int useableWidth = getWidth();
        return useableWidth;
    }

    /**
     * 计算当前页面，注意pageIndex从0开始
     * @return
     */
    private int getPageIndexByOffset(){
        int pageIndex = 0;
        // With horizontal scrolling off, or a zero or negative offset, page 0 is reported.
        if (canScrollHorizontally()) {
            final int pageWidth = getUseableWidth();
            if (mScrollX > 0 && pageWidth > 0) {
                //   0 ~ screenWidth/2 为 第0页
                //   screenWidth/2 ~ screenWidth*3/2 页为第1页
                //   依次累推
                //  screenWidth*(pageIndex-1/2) - screenWidth*(pageIndex+1/2)  为第pageIndex页
                //  其中pageIndex = 1,2....
                pageIndex = (int) (mScrollX / pageWidth );
                // Rounds to the nearest page: with width 1000 and mScrollX 1600, page 1 plus a
                // remainder of 600 (over 500) gives page 2.
                if (mScrollX % pageWidth > pageWidth/2f) {
                        pageIndex++;
                }
            }else {
                pageIndex = 0;
            }
        }
        return pageIndex; // 默认第0页
    }

    /**
     * 根据最新的 mLastPageIndex 获取下一页的第一个下标
     * @return
     */
    public int findNextPageByFirstPos(){
        int pageIndex = mLastPageIndex;
        int totalPageCount = getTotalPageCount();
        ++pageIndex;
        // Clamps to the last page, or 0 when there are no items; e.g. 10 items at 4 per page give
        // 3 pages, so from last index 2 the result stays at position 8.
        if (pageIndex >= totalPageCount) {
            pageIndex = Math.max(totalPageCount - 1, 0);
        }
        return pageIndex * mOnePageSize;
    }

    /**
     * 获取总页数
     * @return
     */
    private int getTotalPageCount(){
        // 计算总页数
        if (getItemCount() <= 0) return 0;
        // Ceiling division: 9 items at 4 per page give 2 full pages plus a partial one, so 3.
        int totalCount = getItemCount() / (mOnePageSize);
        if (getItemCount() % (mOnePageSize) == 0) {
            return totalCount;
        }
        return totalCount + 1;
    }

    /**
     * 根据最新的 mLastPageIndex 获取上一页的第一个下标
     * @return
     */
    public int findPrePageByFirstPos() {
        int pageIndex = mLastPageIndex;
        --pageIndex;
        // Clamps at page 0, so moving back from the first page stays at position 0.
        if (pageIndex <= 0) {
            pageIndex = 0;
        }
        return pageIndex * mOnePageSize;
    }

}
