/*
 * Tab widget for the smart-scene tab that holds no state and delegates everything to
 * SceneMainService. The service is looked up again from the service manager on every call. When it
 * is not registered, the indicator view and fragment come back null, and enter or leave only run
 * the base-class handling.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.scene.api.SceneMainService;

public class SceneTabGetter extends BaseTabWidget implements ITabGetter {


    @Override
    public View getIndicatorView(Context context) {
        SceneMainService serviceByInterface = MicroContext.getServiceManager().
                findServiceByInterface(SceneMainService.class.getName());
        if (null != serviceByInterface) {
            // The service's view is assumed non-null here; a content description from the
            // auto_test_tab_smart string is set on it before it is returned.
            View view = serviceByInterface.getIndicatorView(context);
            view.setContentDescription(context.getResources().getString(R.string.auto_test_tab_smart));
            return view;
        }
        return null;
    }

    @Override
    public Fragment getFragment() {
        SceneMainService serviceByInterface = MicroContext.getServiceManager().
                findServiceByInterface(SceneMainService.class.getName());
        if (null != serviceByInterface) {
            return serviceByInterface.getFragment();
        }
        return null;
    }

    /**
     * Runs the base-class enter handling first, then tells the scene service the tab was entered.
     */
    public void onEnter() {
        super.onEnter();
        SceneMainService serviceByInterface = MicroContext.getServiceManager().
                findServiceByInterface(SceneMainService.class.getName());
        if (null != serviceByInterface) {
            serviceByInterface.onTabEnter();
        }
    }

    /**
     * Runs the base-class leave handling first, then tells the scene service the tab was left.
     */
    public void onLeave() {
        super.onLeave();
        SceneMainService serviceByInterface = MicroContext.getServiceManager().
                findServiceByInterface(SceneMainService.class.getName());
        if (null != serviceByInterface) {
            serviceByInterface.onTabLeave();
        }
    }
}
