/*
 * Connects the parsed tab config to the shell view: it turns clicks into a tab switch or a URL
 * route and sends enter and leave events when the page changes. Fragment indices here are the
 * fragment-only positions from the config, shared by mTabFragments, mFragmentTabView and
 * mFragmentTabGetter. curIndex is set by the first showTab call and then follows
 * onFragmentPageSelected.
 */
package com.tuya.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {

    private int curIndex = -1;

    private final IAppShellView mHomeView;

    private AppShellConfig mConfig;

    public AppShellPresenter(IAppShellView appShellView, AppShellConfig appShellConfig) {
        mHomeView = appShellView;
        mConfig = appShellConfig;

        // Gives each initial fragment to its getter; in single-tab mode the getter list is empty,
        // so updateFragment returns without doing anything.
        for (int i = 0; i < mConfig.mTabFragments.size(); i++) {
            updateFragment(i, mConfig.mTabFragments.get(i));
        }
    }

    public void showTab(int index, boolean scroll) {
        // Any invalid index falls back to the first tab; with a single tab the view list is empty,
        // so every index becomes 0.
        if (index < 0 || index >= mConfig.mFragmentTabView.size()) {
            index = 0;
        }

        // Only the first call sets curIndex; later switches are recorded when the view reports the
        // selected page.
        if (curIndex < 0) {
            curIndex = index;
        }
        mHomeView.onItem(index, scroll);
    }

    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    public List<View> getFragmentTabViews() {
        return mConfig.mFragmentTabView;
    }

    public void updateFragment(int i, Fragment fragment) {
        if (i < 0 || i >= mConfig.mFragmentTabGetter.size()) {
            return;
        }
        ITabGetter tabGetter = mConfig.mFragmentTabGetter.get(i);
        // Only BaseTabWidget getters are told which fragment instance is current, for example
        // after the adapter restores one.
        if (tabGetter instanceof BaseTabWidget) {
            ((BaseTabWidget)tabGetter).updateCurrentFragment(fragment);
        }
    }

    public void onFragmentPageSelected(int index) {
        if (curIndex == index) {
            return;
        }

        // The old tab is sent onLeave before the new one gets onEnter, and curIndex changes only
        // after both calls.
        if (mConfig.mFragmentTabGetter.get(curIndex) instanceof ITabChangeListener) {
            ((ITabChangeListener)mConfig.mFragmentTabGetter.get(curIndex)).onLeave();
        }

        if (mConfig.mFragmentTabGetter.get(index) instanceof ITabChangeListener) {
            ((ITabChangeListener)mConfig.mFragmentTabGetter.get(index)).onEnter();
        }

        curIndex = index;
    }

    public void onTabClick(Activity activity, View v, boolean needTabAnimation) {
        //拦截
        boolean intercept = false;
        // The loop stops at the first entry whose view matches and whose getter is a
        // BaseTabWidget; a true return from it consumes the click.
        for (TabInfoBean tabInfoBean : mConfig.mTabInfoBeans) {
            if (tabInfoBean.mTabView == v && tabInfoBean.mTabGetter instanceof BaseTabWidget) {
                intercept = ((BaseTabWidget)tabInfoBean.mTabGetter).onTabClick(v);
                break;
            }
        }
        if (intercept) {
            LogUtil.d("AppShellPresenter", "onTabClick intercept");
            return;
        }

        // Reads back the config that AppShellConfig tagged on the view.
        Object o = v.getTag(R.layout.appshell_activity_multi_page);
        if (o instanceof TabConfig) {
            TabConfig config = (TabConfig) o;
            // Fragment tabs have no url and switch by their fragment index; a tab with a url opens
            // it through the router and leaves the current page unchanged.
            if (TextUtils.isEmpty(config.url)) {
                showTab(((TabConfig) o).index, needTabAnimation);
            } else {
                UrlRouter.execute(activity, config.url);
            }
        } else {
            LogUtil.e("AppShellPresenter", "tab click, unknown error");
        }
    }
}
