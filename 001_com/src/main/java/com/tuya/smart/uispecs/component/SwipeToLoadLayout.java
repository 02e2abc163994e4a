package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


/**
 * A pull-to-refresh container around one target view (androidx SwipeRefreshLayout): pulling it down while
 * refreshing is enabled tells the refresh listener; refreshing ends after the complete delay. Loading more
 * at the bottom is left to the list itself.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {
    private int mRefreshCompleteDelay;

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pulled view is the layout's one content child, found by the layout itself. */
    public void setTargetView(View target) {
    }

    public void setOnRefreshListener(final com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setRefreshCompleteDelayDuration(int delayMs) {
        mRefreshCompleteDelay = delayMs;
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        if (refreshing || mRefreshCompleteDelay <= 0 || !isRefreshing()) {
            super.setRefreshing(refreshing);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    SwipeToLoadLayout.super.setRefreshing(false);
                }
            }, mRefreshCompleteDelay);
        }
    }

    /** Loading more happens in the list (its scroll listener), not in this layout. */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setLoadingMore(boolean loadingMore) {
    }
}
