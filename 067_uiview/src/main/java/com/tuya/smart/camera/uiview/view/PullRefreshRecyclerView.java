/*
 * RecyclerView whose header opens from a horizontal drag and starts a refresh when pulled far
 * enough. setAdapter wraps the given adapter in a HeaderAndFooterWrapper with a RecyclerViewHeader
 * added. onInterceptTouchEvent claims mostly horizontal moves, and onTouchEvent grows the header
 * by raw-X drag distance while the list sits at its start. On release, a header opened past its
 * reality height sets refreshing, switches the header to state 2 and calls the listener.
 * resetHeaderHeight then animates the height through the Scroller and computeScroll. The caller
 * ends the refresh with stopRefresh, which collapses the header to 0.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullRefreshRecyclerView extends RecyclerView {

    /**
     * Duration in milliseconds for every Scroller animation of the header height.
     */
    public final static int SCROLL_DURATION = 200; // scroll back duration
    /**
     * The finger distance is divided by this value, so a 30 px drag grows the header by 20 px.
     */
    private final static float OFFSET_RADIO = 1.5f;
    /**
     * -1 means no pointer is being tracked; every action other than down and move sets it back.
     */
    private float mLastX = -1; // save event x
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private float lastX;
    private float lastY;

    // `mScrollBack`: record action when finger leave screen
    private int mScrollBack;

    /**
     * The only scroll-back mode; computeScroll applies the Scroller only while mScrollBack equals
     * it, and the field's default of 0 already does.
     */
    private final static int SCROLLBACK_HEADER = 0;

    private boolean mEnablePullRefresh = true;
    private boolean mPullLoading = false;
    private boolean mPullRefreshing = false;

    /**
     * The Scroller's X value carries a header height, not a scroll offset.
     */
    private Scroller mScroller;
    private OnRefreshListener mOnRefreshListener;

    private RecyclerViewHeader mHeaderView;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new RecyclerViewHeader(context);
        // Wrap width and match height, centred vertically, so the header sits as a side column
        // beside horizontally laid-out items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mHeaderView.setLayoutParams(params);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call makes a new wrapper, so getAdapter() returns the wrapper rather than the
        // adapter passed in.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        super.setAdapter(mHeaderAndFooterWrapper);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // RecyclerView's own intercept result is kept for every case the switch leaves alone.
        boolean result = super.onInterceptTouchEvent(e);
        switch (e.getAction()) {
            // 记录按下的坐标
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Releases are never intercepted, so a tap still reaches the child item.
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float slopX = Math.abs(e.getX() - lastX);
                float slopY = Math.abs(e.getY() - lastY);
                // Moves over 5 px where X is at least Y are claimed, asking parents not to
                // intercept. Example: dx 8, dy 3 is claimed, while dx 3, dy 8 keeps the result
                // from super.
                if((slopX>5 || slopY>5) && slopX>=slopY) {
                    // 如果手指滑动X距离大于Y距离
                    requestDisallowInterceptTouchEvent(true);
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture can reach here as a MOVE with no DOWN seen first, so X is seeded from this
        // event to give a zero first delta.
        if (mLastX == -1) {
            mLastX = ev.getRawX();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveX = ev.getRawX();
                final float distanceX = moveX - mLastX;
                mLastX = moveX;
                // The cast requires a LinearLayoutManager; any other layout manager throws
                // ClassCastException here.
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager)getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int visibleHeight = mHeaderView.getVisibleHeight();
                // Drags only count while the first fully visible position is 0 or 1. Once the
                // header is open, a negative drag also counts, which lets the user push the header
                // closed.
                boolean isMove = (firstCompletelyVisibleItemPosition == 0 || firstCompletelyVisibleItemPosition == 1)
                        && (visibleHeight > 0
                            || distanceX > 0);

                if (isMove) {
                    updateHeaderHeight(distanceX / OFFSET_RADIO);
                }
                break;
            // Up, cancel and every other action end the drag here.
            default:
                mLastX = -1; // reset
                int firstCompletelyVisibleItemPosition2 = ((LinearLayoutManager)getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition2 == 0
                        || firstCompletelyVisibleItemPosition2 == 1) {
                    // invoke refresh
                    int mHeaderViewVisibleHeight = mHeaderView.getVisibleHeight();
                    int realityHeight = mHeaderView.getRealityHeight();
                    // Example: reality height 80 and visible height 100 starts a refresh;
                    // resetHeaderHeight then settles the header at 80 instead of 0.
                    if (mEnablePullRefresh &&
                            mHeaderViewVisibleHeight > realityHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(2);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                    // Both branches reset, so a drag that stops short of the threshold always
                    // animates the header closed.
                    resetHeaderHeight();
                }
                else {
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // The (int) cast drops the fraction of each delta, so a 1.4 px step adds only 1 px.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());

        // While refreshing, the header keeps state 2 rather than going back to 1 or 0 as it is
        // dragged.
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新头部状态
            if (mHeaderView.getVisibleHeight() > mHeaderView.getRealityHeight()) {
                mHeaderView.setState(1);
            } else {
                mHeaderView.setState(0);
            }
        }
        smoothScrollBy(0, 0);
    }

    private void resetHeaderHeight() {
        // Four outcomes: height 0 does nothing, refreshing at or below the threshold leaves the
        // header as is, refreshing above it animates to the reality height, and any other case
        // animates to 0.
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) // not visible.
            return;
        if (mPullRefreshing && height <= mHeaderView.getRealityHeight()) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        if (mPullRefreshing && height > mHeaderView.getRealityHeight()) {
            finalHeight = mHeaderView.getRealityHeight();
        }
        mScrollBack = SCROLLBACK_HEADER;
        // X runs from the current height by finalHeight - height; for example 100 to 80 moves by
        // -20 over 200 ms.
        mScroller.startScroll(height, 0, finalHeight - height, 0,
                SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    public void stopRefresh() {
        // This does nothing unless a refresh is active, so calling it twice is harmless.
        mScrollBack = SCROLLBACK_HEADER;
        int finalHeight = 0; // default: scroll back to dismiss header.
        int height = mHeaderView.getVisibleHeight();
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mScroller.startScroll(height, 0, finalHeight - height, 0,
                    SCROLL_DURATION);
            // trigger computeScroll
            invalidate();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs. postInvalidate asks for another
        // frame, which calls computeScroll again until the height reaches its target.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrX());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    private boolean isSlideToBottom() {
        return (computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange());
    }

    /**
     * onRefresh is called from touch handling on release; the implementer must call stopRefresh
     * when its work ends to collapse the header.
     */
    public interface OnRefreshListener {
        void onRefresh();
        void onLoadMore();
    }
}
