/*
 * Builds the room-paged device list screen: it inflates its layout, finds the pager, and later
 * takes a FamilyDevPagerAdapter and an optional PagerTab whose indicator it refreshes on request.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class FamilyDevListView {
    public View rootView;
    public ScrollViewPager viewPager;
    /**
     * Weak so this view does not keep the activity alive; release clears it, after which the field
     * is null.
     */
    public WeakReference<Activity> activityRef;
    public PagerTab pagerTab;

    public FamilyDevListView(Activity activity) {
        activityRef = new WeakReference<>(activity);
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(), null);
        viewPager = (ScrollViewPager) rootView.findViewById(getViewPagerId());
        // Keeps up to four pages on each side of the current one attached, so switching between
        // nearby rooms does not rebuild their pages.
        viewPager.setOffscreenPageLimit(4);
        new MultiScrollManager(viewPager);
    }

    public ScrollViewPager getViewPager() {
        return viewPager;
    }

    public void setPagerTab(PagerTab pagerTab) {
        this.pagerTab = pagerTab;
    }

    public void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void selectFirstPage() {
        viewPager.setCurrentItem(0);
    }

    public View getRootView() {
        return rootView;
    }

    public void setAdapter(FamilyDevPagerAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
        // Every newly set adapter starts on page 0.
        selectFirstPage();
    }

    public void refreshIndicator() {
        // Does nothing until setPagerTab has been called.
        if (pagerTab != null) {
            pagerTab.updateIndicator();
        }
    }

    public int getLayoutId() {
        return R.layout.scene_activity_family_dev_list;
    }

    public int getViewPagerId() {
        return R.id.viewpager;
    }
}
