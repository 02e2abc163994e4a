/*
 * Turns tab clicks into either a tab selection on the IAppShellView or a URL navigation, using the
 * lists that AppShellConfig prepared. A click first goes to the matching tab widget, which may
 * consume it. If it does not, the presenter reads the TabConfig tagged on the clicked view and
 * chooses between selectTab and UrlRouter. switchTab tracks the active fragment position
 * separately and sends leave and enter notifications to getters that listen for them.
 */
package com.tuya.smart.tab;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

/**
 * 处理tab的选择、切换和点击
 */
public class AppShellPresenter {

    private final IAppShellView view;
    /**
     * Index into config.tabGetters of the active fragment tab; it stays -1 until selectTab first
     * sets it.
     */
    private int currentPosition = -1;
    private AppShellConfig config;

    public AppShellPresenter(IAppShellView view, AppShellConfig config) {
        this.view = view;
        this.config = config;
    }

    //用于切换tab fragment
    public void selectTab(int position, boolean showTabAnimation) {
        // Invalid positions fall back to the first tab instead of being clamped: with 3 fragment
        // tabs, position 5 selects 0.
        if (position < 0 || position >= config.fragmentIndicatorViews.size()) {
            position = 0;
        }

        // Only the first selection records the position here. Later changes go through switchTab,
        // which reads the previous getter at currentPosition.
        if (currentPosition < 0) {
            currentPosition = position;
        }

        //切换tab显示
        view.onItem(position, showTabAnimation);
    }

    public List<Fragment> getFragments() {
        return config.fragments;
    }

    public List<View> getTabViews() {
        return config.indicatorViews;
    }

    public List<View> getFragmentViews() {
        return config.fragmentIndicatorViews;
    }

    public void switchTab(int to) {
        // Reselecting the current tab sends no notifications; otherwise the old tab leaves before
        // the new tab enters.
        if (currentPosition == to) return;

        if (config.tabGetters.get(currentPosition) instanceof ITabChangeListener) {
            ((ITabChangeListener) config.tabGetters.get(currentPosition)).onLeave();
        }
        if (config.tabGetters.get(to) instanceof ITabChangeListener) {
            ((ITabChangeListener) config.tabGetters.get(to)).onEnter();
        }
        currentPosition = to;
    }

    public void onTabClick2(Activity activity, View view, boolean showTabAnimation) {
        //  onTabclick, 拦截回调
        boolean intercept = false;
        // Views are matched by identity. The first BaseTabWidget getter that owns this view
        // decides, and a true result stops all further handling.
        for (TabInfoBean tabInfoBean : config.tabInfos) {
            if (tabInfoBean.indicatorView == view && tabInfoBean.tabGetter instanceof BaseTabWidget) {
                intercept = ((BaseTabWidget) tabInfoBean.tabGetter).onTabClick(view);
                break;
            }
        }
        if (intercept) {
            LogUtil.d("AppShellPresenter", "onTabClick intercept");
            return;
        }

        // This tag was set in AppShellConfig.parseTabInfos with the layout id as its key.
        Object object = view.getTag(R.layout.appshell_activity_multi_page);
        if (object instanceof TabConfig) {
            TabConfig config = (TabConfig) object;
            //    根据url判断：
            // 如果url为null，则走原生tab逻辑；否则调转url
            if (TextUtils.isEmpty(config.url)) {
                // config.index is the fragment index assigned in AppShellConfig.initTabs.
                selectTab(config.index, showTabAnimation);
            } else {
                UrlRouter.execute(activity, config.url);
            }
        } else {
            LogUtil.e("AppShellPresenter", "tab click, unknown error");
        }
    }

}
