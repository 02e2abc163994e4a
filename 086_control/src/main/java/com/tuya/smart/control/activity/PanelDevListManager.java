/*
 * Builds a pager-based content view for room device lists. A host attaches it through
 * getContentView and fills it through setRoomViewPagerAdapter. The activity is held only through a
 * weak reference, which onDestroy clears. The layout and pager ids come from overridable methods,
 * so a subclass can supply another layout as long as that layout contains a ScrollViewPager.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.control.R;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.syteno.stencil.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public class PanelDevListManager {
    protected View mContentView;
    private ScrollViewPager mViewPager;
    private WeakReference<Activity> activityWeakReference;
    private PagerTab mPagerTab;

    public PanelDevListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // Inflating with a null parent means the root's layout params are not applied, so how the
        // view is attached is left to the caller.
        mContentView = inflater.inflate(getLayoutResId(), (ViewGroup) null);
        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        // Up to four pages on each side of the current one are kept alive instead of being
        // destroyed on swipe.
        mViewPager.setOffscreenPageLimit(4);
    }

    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public ScrollViewPager getViewPager() {
        return mViewPager;
    }

    public void setPagerTab(PagerTab pagerTab) {
        mPagerTab = pagerTab;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setRoomViewPagerAdapter(BaseRoomDevAdapter adapter) {
        mViewPager.setAdapter(adapter);
        setCurrentItemFirst();
    }

    public void notifyRoomDataChanged() {
        if (null != mPagerTab) {
            // The indicator is enabled only when the pager has more than one attached child view,
            // for example two rooms. With a single child the other indicator mode is used.
            // getChildCount counts attached views, not adapter pages.
            mPagerTab.setHasIndicator(mViewPager.getChildCount() > 1);
            mPagerTab.setIndicatorMode(mViewPager.getChildCount() > 1 ? 0 : 2);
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
        return R.layout.panel_activity_family_dev_list;
    }

    protected int getViewPagerResId() {
        return R.id.viewpager;
    }
}
