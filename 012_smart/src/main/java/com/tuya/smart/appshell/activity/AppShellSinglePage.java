/*
 * Shows one tab by adding the presenter's first fragment straight into the content container, with
 * no pager or navigation bar. getFragments and getCurrentFragment both report that fragment, and
 * onItem ignores tab selection.
 */
package com.tuya.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class AppShellSinglePage extends AppShellPage implements IAppShellView {

    private AppShellPresenter mPresenter;
    private Fragment baseFragment;

    public AppShellSinglePage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        initView(config);
    }


    private void initView(AppShellConfig config) {

        mPresenter = new AppShellPresenter(this, config);
        // The first fragment of the presenter's list is the only page shown.
        baseFragment = mPresenter.getFragments().get(0);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tagged with the fragment's toString; commitAllowingStateLoss lets the add run even after
        // the activity state is saved, at the cost of the transaction not being kept in that saved
        // state.
        fragmentTransaction.add(contentId, baseFragment, baseFragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public void onItem(int pos, boolean animate){}

    @Override
    public List<Fragment> getFragments() {
        // A new one-element list is built on each call, so changing it leaves this page untouched.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(baseFragment);
        return fragmentList;
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }
}
