/*
 * Starts paged loading when a RecyclerView with a LinearLayoutManager settles on its last item
 * after scrolling toward the end. onScrolled records the latest dy, and onScrollStateChanged
 * checks it once scrolling goes idle. setLoading then shows the page progress view and calls the
 * subclass's loadMore. The subclass ends the cycle with setLoading(false) and stops further pages
 * with setHasMore(false).
 */
package unnamed;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.ProgressUtils;

import java.lang.ref.WeakReference;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public boolean isLoading = false;
    public boolean hasMore = true;
    /**
     * Held as a weak reference, so the listener does not by itself keep the Context from being
     * collected.
     */
    public WeakReference<Context> contextRef;
    public int lastDy = 0;





    public LoadMoreScrollListener(WeakReference<Context> context) {

        this.contextRef = context;
    }

    /**
     * 设置后面是否还有更多内容
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(boolean loading) {
        // Acts only on a change of state, so repeated calls with the same value neither reshow the
        // progress view nor call loadMore again. If the Context is gone, a start request hides the
        // progress view and skips loadMore, but still marks isLoading.
        if (loading != isLoading) {
            if (loading && contextRef.get() != null) {
                ProgressUtils.showLoadViewInPage(contextRef.get());
                loadMore();
            } else {
                ProgressUtils.hideLoadingViewInPage();
            }
            isLoading = loading;
        }
    }

    /**
     * RecyclerView到达底部，开始加载更多流程，
     * 完成后要调用setLoading(false)撤销加载中指示
     */
    public abstract void loadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && lastDy > 0
                && hasMore) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Casts to LinearLayoutManager, so any other layout manager throws ClassCastException
            // here.
            if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                    && !isLoading) {
                setLoading(true);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastDy = dy;
    }
}
