package com.tuya.smart.deviceconfig.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for the next page when it is scrolled to its end, until it is told all pages are loaded.
 */
public class ExListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadCompleted;
    private boolean mLoading;

    public ExListView(Context context) {
        this(context, null);
    }

    public ExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /** Whether the last page is loaded (no more asks); a new page also ends the ask in progress. */
    public void setLoadCompleted(boolean loadCompleted) {
        mLoadCompleted = loadCompleted;
        mLoading = false;
    }

    public void resetFooterView() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !mLoadCompleted && !mLoading && mOnLoadMoreListener != null) {
            mLoading = true;
            mOnLoadMoreListener.loadMore();
        }
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }
}
