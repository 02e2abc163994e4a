/*
 * Inflates a layout holding a ScrollViewPager of room pages and keeps the pager and an optional
 * PagerTab in step. Callers install a SceneRoomAdapter, which jumps back to the first page, then
 * call notifyRoomDataChanged so the tab indicator matches the adapter's page count. The Activity
 * is held only weakly and is read just once, while inflating in the constructor; onDestroy drops
 * that reference.
 */
package com.tuya.smart.scene.action;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneRoomAdapter;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class SceneDevListManager {
    protected View mContentView;
    private ScrollViewPager mViewPager;
    private PagerTab mPagerTab;
    private WeakReference<Activity> activityWeakReference;

    public SceneDevListManager(Activity activity) {
        // 内存泄漏处理
        this.activityWeakReference = new WeakReference<Activity>(activity);

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // getLayoutResId and getViewPagerResId are overridable and called from the constructor, so
        // a subclass override runs before the subclass's own fields are initialized and must not
        // depend on them.
        mContentView = inflater.inflate(getLayoutResId(), (ViewGroup) null);
        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // while swiping.
        mViewPager.setOffscreenPageLimit(4);
    }

    public ScrollViewPager getViewPager() {
        return mViewPager;
    }

    public void setPagerTab(PagerTab pagerTab_) {
        mPagerTab = pagerTab_;
    }

    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void setRoomViewPagerAdapter(SceneRoomAdapter adapter_) {
        mViewPager.setAdapter(adapter_);
        setCurrentItemFirst();
    }

    public void notifyRoomDataChanged() {
        if (null != mPagerTab) {
            // The page total comes from the adapter, not from the page views currently attached to
            // the pager. The indicator is shown only when the adapter holds more than one page.
            int pageCount = null != mViewPager.getAdapter() ? mViewPager.getAdapter().getCount() : 0;
            // Example: an adapter with 3 pages turns the indicator on in mode 0; 1 page, or no
            // adapter at all (count 0), turns it off and uses mode 2.
            mPagerTab.setHasIndicator(pageCount > 1);
            mPagerTab.setIndicatorMode(pageCount > 1 ? 0 : 2);
            mPagerTab.updateIndicator();
        }
    }

    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }


    protected int getLayoutResId() {
        return R.layout.scene_activity_family_dev_list;
    }

    protected int getViewPagerResId() {
        return R.id.viewpager;
    }


}
