/*
 * Builds the Home tab: getHomepageFragment creates a HomeFragment and keeps it in mFragment, and
 * getFamilyHomeListFragmentView hands that same object out as the home list view. updateFragment
 * swaps in a HomeFragment passed back by the host, and onDestroy clears the reference. As a
 * result, getFamilyHomeListFragmentView returns null before the first getHomepageFragment and
 * after onDestroy. getIndicatorView builds the tab button from TuyaTabConfig independently of the
 * fragment.
 */
package com.tuya.smart.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * The Home tab's view: its tab item and the home page fragment (the devices of the current home by
 * room).
 */
public class HomePageViewServiceImpl extends AbsHomePageViewService {

    /**
     * The fragment last created or handed in, and the only state the fragment methods share.
     */
    private HomeFragment mFragment;

    @Override
    public Fragment getHomepageFragment() {
        // Each call makes a new fragment and drops the reference to the one kept before.
        mFragment = new HomeFragment();
        return mFragment;
    }

    @Override
    public IHomeListView getFamilyHomeListFragmentView() {
        return mFragment;
    }

    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi tabItem = TuyaTabConfig.getInstance().makeTabItem(context);
        tabItem.setTitle(TuyaTabConfig.getInstance().getTitle(context, TuyaTabConfig.HOME));
        Drawable drawable = TuyaTabConfig.getInstance().getCustomDrawable(context, TuyaTabConfig.HOME);
        // A custom drawable from the tab config wins; otherwise the module's normal/selected pair
        // is used, and only in that case is it tinted with the config's colours.
        if (drawable != null) {
            tabItem.setIconDrawable(drawable);
        } else {
            tabItem.setIconDrawable(R.drawable.ty_tabbar_home_normal, R.drawable.ty_tabbar_home_select);
            tabItem.setIconColorFilter(TuyaTabConfig.getInstance().getIconNormalColor(), TuyaTabConfig.getInstance().getIconSelectedColor());
        }
        return tabItem.getContentView();
    }

    @Override
    public void onTabEnter(Fragment fragment) {
        // Only a HomeFragment that is currently added to its activity is told; any other fragment
        // is ignored.
        if (fragment instanceof HomeFragment && fragment.isAdded()) {
            ((HomeFragment) fragment).onTabEnter();
        }
    }

    @Override
    public void updateFragment(Fragment fragment) {
        // Fragments of any other type leave mFragment as it was.
        if (fragment instanceof HomeFragment) {
            mFragment = (HomeFragment) fragment;
        }
    }

    @Override
    public void onDestroy() {
        mFragment = null;
    }
}
