/*
 * Single-tab shell page that shows only the first fragment from AppShellConfig inside the fl_main
 * container. It builds an AppShellPresenter, takes fragment 0 and adds it at once, so the config
 * must hold at least one fragment. onItem does nothing because there is no tab bar to update, and
 * both fragment getters report that single fragment.
 */
package com.tuya.smart.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

/**
 * 只显示第一个fragment的appshell页面
 */
public class TabShellPage extends AppShellPage implements IAppShellView {

    private Fragment tabFragment;
    private AppShellPresenter presenter;

    public TabShellPage(FragmentActivity activity, AppShellConfig config, int contentID) {
        // the built AppShellPage (012) keeps its own config type; this older page keeps its own
        super(activity, null, contentID);
        initTabFragment(config);
    }

    private void initTabFragment(AppShellConfig config) {
        presenter = new AppShellPresenter(this, config);
        tabFragment = presenter.getFragments().get(0);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the fragment's toString serves as its tag.
        transaction.add(R.id.fl_main, tabFragment, tabFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onItem(int pos, boolean animated) {
        //do nothing
    }

    @Override
    public List<Fragment> getFragments() {
        // Builds a new one-element list on each call, so changes a caller makes to it do not reach
        // the page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(tabFragment);

        return fragments;
    }

    @Override
    public Fragment getCurrentFragment() {
        return tabFragment;
    }
}
