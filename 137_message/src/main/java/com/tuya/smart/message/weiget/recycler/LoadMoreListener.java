/*
 * Subclasses supply loadMore. The listener sets its own loading flag before calling it, and the
 * owner must clear that flag with setLoading(false) once the page is in, or no later page is asked
 * for. Loading stays off until setEnable(true) is called.
 */
package com.tuya.smart.message.weiget.recycler;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Asks for the next page when a list is scrolled to its last row, while enabled, not already loading
 * and its screen is still there.
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
    private final WeakReference<Activity> mActivity;
    private boolean mEnable;
    private boolean mLoading;

    public LoadMoreListener(WeakReference<Activity> activity) {
        mActivity = activity;
    }

    public abstract void loadMore();

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Activity activity = mActivity.get();
        // Only downward scrolls count, and only linear layouts, because the check needs the last
        // visible position.
        if (!mEnable || mLoading || dy <= 0 || activity == null || activity.isFinishing()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With 20 rows, a last visible position of 19 meets 19 and triggers one load.
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            mLoading = true;
            loadMore();
        }
    }
}
