/*
 * Supplies the home tab's indicator view and fragment, and forwards tab lifecycle calls. Each
 * method looks up AbsHomePageViewService again from MicroServiceManager and delegates to it. When
 * no such service is registered, getIndicatorView and getFragment return null. In that case
 * onEnter, onLeave and updateCurrentFragment do only their base-class work.
 */
package com.tuya.smart.homepage;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;

/**
 * The type Tab getter.
 */
public class HomeTabGetter extends BaseTabWidget {

    @Override
    public View getIndicatorView(Context context) {
        // The service is fetched on every call rather than cached, so a service registered later
        // is still picked up.
        AbsHomePageViewService service = (AbsHomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
        if (service != null) {
            View view = service.getIndicatorView(context);
            // The content description is set from an auto-test string so UI tests can locate the
            // home tab indicator.
            view.setContentDescription(context.getString(R.string.auto_test_tab_home));
            return view;
        }
        return null;
    }


    @Override
    public Fragment getFragment() {
        AbsHomePageViewService service = (AbsHomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
        if (service != null) {
            return service.getHomepageFragment();
        }
        return null;
    }

    @Override
    public void onEnter() {
        super.onEnter();

        AbsHomePageViewService service = (AbsHomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
        if (service != null) {
            // getCurrentFragment is read after super.onEnter, so the service receives whatever
            // fragment the base class currently holds.
            service.onTabEnter(getCurrentFragment());
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();

        AbsHomePageViewService service = (AbsHomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
        if (service != null) {
            service.onTabLeave(getCurrentFragment());
        }
    }

    @Override
    public void updateCurrentFragment(Fragment fragment) {
        // The base class records the new fragment before the service is told, which keeps
        // getCurrentFragment consistent for later onEnter and onLeave calls.
        super.updateCurrentFragment(fragment);
        // 更新Home tab的显示Fragment
        AbsHomePageViewService service = (AbsHomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
        if (service != null) {
            service.updateFragment(fragment);
        }
    }

}
