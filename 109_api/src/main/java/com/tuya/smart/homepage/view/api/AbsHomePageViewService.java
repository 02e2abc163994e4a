/*
 * Abstract microservice that supplies the home page fragment, its list view and a tab indicator
 * view, and receives tab and fragment updates.
 */
package com.tuya.smart.homepage.view.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsHomePageViewService extends MicroService {
    public abstract Fragment getHomepageFragment();
    public abstract IHomeListView getFamilyHomeListFragmentView();

    /**
     * Tab hooks do nothing by default, so subclasses override them only when needed.
     */
    public void onTabEnter(Fragment fragment) {

    }
    public void onTabLeave(Fragment fragment) {
    }

    public abstract View getIndicatorView(Context context);

    public abstract void onDestroy();

    public abstract void updateFragment(Fragment fragment);

}
