/*
 * Builds the tab layout from a list of tab configs, passed in or read from an asset file.
 * parserTabList loads each config's getter class by name, creates an instance, and asks it for an
 * indicator view and a fragment. parser then sorts the results into parallel public lists that the
 * presenter and nav bar read. Fragment-backed tabs are given consecutive indices, and all their
 * lists line up by that index. A single parsed tab skips the view lists entirely and must supply a
 * fragment.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppShellConfig {

    private static final String TAG = "AppShellConfig";

    /**
     * Holds the configs in their given order; parser writes each fragment tab's position back into
     * its index field.
     */
    public List<TabConfig> mTabConfigs;

    public List<TabInfoBean> mTabInfoBeans;

    /**
     * Holds the indicator views of all usable tabs, both fragment and URL tabs, in config order.
     */
    public List<View> mTabViews = new ArrayList<>();

    /**
     * Lines up with mFragmentTabView and mFragmentTabGetter when there are several tabs; in
     * single-tab mode it is the only list filled.
     */
    public List<Fragment> mTabFragments = new ArrayList<>();

    public List<View> mFragmentTabView = new ArrayList<>();

    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    public AppShellConfig(Context context, List<TabConfig> tabConfigs) {
        mTabConfigs = tabConfigs;
        parser(context);
    }

    public AppShellConfig(Context context, String fileName) {
        mTabConfigs = AppShellConfigLoader.getTabListInfo(context, fileName);
        parser(context);
    }

    private void parser(Context context) {
        mTabInfoBeans = parserTabList(context, mTabConfigs);
        // The count is taken after unparseable configs have been dropped, so two configs with one
        // failing also lands here.
        if (mTabInfoBeans.size() == 1) {
            LogUtil.w(TAG, "single tab");
            if (mTabInfoBeans.get(0).mTabFragment == null) {
                LogUtil.e(TAG, "no tab for single config");
                // A single tab has nothing to route to, so it must supply a fragment.
                throw new RuntimeException("invalid tab config");
            }
            mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);

            return;
        }


        int index = 0;

        for (TabInfoBean tabInfoBean : mTabInfoBeans) {

            // A tab without an indicator view cannot be shown or clicked, so it is dropped from
            // every list.
            if (tabInfoBean.mTabView == null) {
                LogUtil.w(TAG, "no valid BaseTabView: " + tabInfoBean.mConfig.tabGetter);
                continue;
            }

            if (TextUtils.isEmpty(tabInfoBean.mConfig.url) && tabInfoBean.mTabFragment == null) {
                LogUtil.w(TAG, "no valid url or fragment");
                continue;
            }

            // Tabs with a url but no fragment get a view and keep their old index. Example: A with
            // fragment, B with url only, C with fragment gives views [A,B,C], fragments [A,C],
            // A.index=0, C.index=1.
            mTabViews.add(tabInfoBean.mTabView);
            if (tabInfoBean.mTabFragment != null) {
                mTabFragments.add(tabInfoBean.mTabFragment);
                mFragmentTabView.add(tabInfoBean.mTabView);
                mFragmentTabGetter.add(tabInfoBean.mTabGetter);
                tabInfoBean.mConfig.index = index++;
            }
        }
    }

    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> tabConfigs) {
        List<TabInfoBean> tabInfoBeans = new ArrayList<>();

        for (TabConfig tabConfig : tabConfigs) {
            TabInfoBean tabInfoBean = new TabInfoBean();
            tabInfoBean.mConfig = tabConfig;
            // Configs without a getter class name are left out of the returned list entirely.
            if (TextUtils.isEmpty(tabConfig.tabGetter)) {
                LogUtil.e(TAG, "tabGetter is null: " + tabConfig.name);
                continue;
            }

            try {
                Class<?> clazz = AppUtils.getClassLoader().loadClass(tabConfig.tabGetter);
                // Instantiation uses the no-argument constructor; a missing class, failed cast or
                // thrown constructor lands in the catch block and the tab is dropped.
                tabInfoBean.mTabGetter = (ITabGetter) clazz.newInstance();
                tabInfoBean.mTabView = tabInfoBean.mTabGetter.getIndicatorView(context);
                if (tabInfoBean.mTabView != null) {
                    // The config is stored on the view under the layout resource id so a click
                    // handler can read it back from the view alone.
                    tabInfoBean.mTabView.setTag(R.layout.appshell_activity_multi_page, tabConfig);
                }else {
                    LogUtil.d(TAG, "parser tabGetter tabview is null: " + tabConfig.tabGetter);
                }
                tabInfoBean.mTabFragment = tabInfoBean.mTabGetter.getFragment();

                tabInfoBeans.add(tabInfoBean);

                LogUtil.d(TAG, "parser tabGetter finish: " + tabConfig.tabGetter);
            } catch (Exception e) {
                LogUtil.e(TAG, "parser tab config failed : " + tabConfig.tabGetter, e);
            }

        }
        return tabInfoBeans;
    }

}
