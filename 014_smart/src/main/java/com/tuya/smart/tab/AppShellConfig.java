/*
 * Builds the shell's tab model from TabConfig entries, given directly or loaded from an asset file
 * through TabConfigLoader. Each config names a getter class that is loaded by reflection and asked
 * for its indicator view and fragment, and the results are kept as TabInfoBean entries. initTabs
 * then sorts those entries into the public lists that the presenter and pages read: every shown
 * indicator, and the fragment tabs with their views and getters at matching indexes.
 */
package com.tuya.smart.tab;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * appshell中各种所需参数的封装
 */
public class AppShellConfig {

    public List<TabConfig> tabConfigs;

    public List<TabInfoBean> tabInfos;

    /**
     * All indicator views that appear in the bar, including URL-only tabs that have no fragment.
     */
    public List<View> indicatorViews = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments and tabGetters: index i in each list refers to the same tab, and that
     * tab's TabConfig.index is set to i.
     */
    public List<View> fragmentIndicatorViews = new ArrayList<>();
    public List<ITabGetter> tabGetters = new ArrayList<>();


    /****
     * 带TabConfig参数的构造函数
     * @param context
     * @param tabConfigs
     */
    public AppShellConfig(Context context, List<TabConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;
        initTabs(context);
    }

    /****
     * 带配置文件的构造函数
     * @param context
     */
    public AppShellConfig(Context context, String configFileName) {
        this.tabConfigs = TabConfigLoader.loadTabConfigs(context, configFileName);
        initTabs(context);
    }

    private void initTabs(Context context) {
        tabInfos = parseTabInfos(context, tabConfigs);
        // With one parsed tab, only its fragment is needed and its indicator view is not checked,
        // but a missing fragment is fatal. An empty parse falls into the multi-tab branch and
        // leaves every list empty.
        if (tabInfos.size() == 1) { //单tab的情况
            LogUtil.w("AppShellConfig", "single tab");
            if (tabInfos.get(0).fragment == null) {
                LogUtil.e("AppShellConfig", "no tab for single config");
                throw new RuntimeException("invalid tab config");
            } else {
                fragments.add(tabInfos.get(0).fragment);
            }
        } else { //多tab的情况
            int fragmentIndex = 0;
            for (TabInfoBean tabInfoBean : tabInfos) {
                // A tab without an indicator view is dropped entirely, because there would be
                // nothing to click.
                if (tabInfoBean.indicatorView == null) {
                    LogUtil.w("AppShellConfig", "no valid BaseTabView: " + tabInfoBean.config.tabGetter);
                    continue;
                }
                //    非原生tab：url和fragment至少有一个不能为null
                if (TextUtils.isEmpty(tabInfoBean.config.url) && tabInfoBean.fragment == null) {
                    LogUtil.w("AppShellConfig", "no valid url or fragment");
                    continue;
                }

                //  indicatorView首先保证不能为空
                indicatorViews.add(tabInfoBean.indicatorView);
                //    fragment和BaseTabView需要一一对应
                if (tabInfoBean.fragment != null) {
                    fragments.add(tabInfoBean.fragment);
                    fragmentIndicatorViews.add(tabInfoBean.indicatorView);
                    tabGetters.add(tabInfoBean.tabGetter);
                    // fragmentIndex counts only fragment tabs, so URL-only tabs leave no gaps: for
                    // [home with fragment, shop with URL only, me with fragment], home gets index
                    // 0 and me gets index 1.
                    tabInfoBean.config.index = fragmentIndex;
                    fragmentIndex++;
                }
            }
        }
    }

    private List<TabInfoBean> parseTabInfos(Context context, List<TabConfig> tabConfigs) {
        List<TabInfoBean> tabInfoBeans = new ArrayList<>();
        for (TabConfig tabConfig : tabConfigs) {
            TabInfoBean tabInfoBean = new TabInfoBean();
            tabInfoBean.config = tabConfig;

            // A config without a getter class name is logged and left out, so it never reaches
            // initTabs.
            if (!TextUtils.isEmpty(tabConfig.tabGetter)) {
                try {
                    Class clazz = AppUtils.getClassLoader().loadClass(tabConfig.tabGetter);
                    // newInstance needs a public no-argument constructor. A failure here or in
                    // either getter call is caught below and drops only this tab.
                    tabInfoBean.tabGetter = (ITabGetter) clazz.newInstance();

                    tabInfoBean.indicatorView = tabInfoBean.tabGetter.getIndicatorView(context);
                    if (tabInfoBean.indicatorView != null) {
                        // Tags the view with its own config, using the layout id as the key, so
                        // that AppShellPresenter.onTabClick2 can read it back to route clicks.
                        tabInfoBean.indicatorView.setTag(R.layout.appshell_activity_multi_page, tabConfig);
                    } else {
                        LogUtil.d("AppShellConfig", "parser tabGetter tabview is null: " + tabConfig.tabGetter);
                    }

                    tabInfoBean.fragment = tabInfoBean.tabGetter.getFragment();

                    // The entry is added once both getter calls succeed, even if the view or the
                    // fragment is null; initTabs filters such entries later.
                    tabInfoBeans.add(tabInfoBean);
                    LogUtil.d("AppShellConfig", "parser tabGetter finish: " + tabConfig.tabGetter);
                } catch (Exception e) {
                    LogUtil.e("AppShellConfig", "parser tab config failed : " + tabConfig.tabGetter, e);
                }
            } else {
                LogUtil.e("AppShellConfig", "tabGetter is null: " + tabConfig.name);
            }
        }
        return tabInfoBeans;
    }
}
