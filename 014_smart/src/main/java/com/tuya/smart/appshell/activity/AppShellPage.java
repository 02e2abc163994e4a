/*
 * The base for the tab shell container, plus factories that pick its concrete type. The config is
 * built either from a config file name (tab_config.json by default) or from a list of tab configs.
 * A config with more than one indicator view yields an AppShellMultiPage; one or none yields a
 * TabShellPage. The lifecycle and settings methods here are empty defaults, or return null or -1,
 * and subclasses override them. The host activity must call the lifecycle methods itself.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.tab.TabShellPage;
import com.tuya.smart.tab.AppShellConfig;

import java.util.List;

/**
 * 运营组件的显示容器，内部会维护一个主导航框架
 * 可以放在任意Activity中。
 * 原Activity中需包含一个ViewGroup
 */
public abstract class AppShellPage{
    /**
     * The two-argument factory uses this when the caller names no file.
     */
    private static final String DEFAULT_FILE_NAME = "tab_config.json";
    /**
     * Set once in the constructor. Subclasses use it to find the container and inflate their
     * layout.
     */
    protected final FragmentActivity activity;
    protected AppShellConfig config;
    /**
     * The id of the ViewGroup in the activity's layout that receives the page's views.
     */
    protected int contentId;

    /**
     * 获取默认配置文件的AppShellPage,内容显示在原Activity的该id的ViewGroup中
     * @param contentId 显示内容的viewGroup
     */
    public static AppShellPage getAppshellPage(final FragmentActivity activity, int contentId) {
        return getAppshellPage(activity, DEFAULT_FILE_NAME,contentId);
    }

    /**
     * 获取自定义配置文件名的AppShellPage,内容显示在原Activity的该id的ViewGroup中
     * @param fileName 配置文件名称
     * @param contentId 显示内容的viewGroup
     */
    public static AppShellPage getAppshellPage(final FragmentActivity activity, String fileName, int contentId) {
        AppShellConfig config = new AppShellConfig(activity,fileName);
        // For example, three indicator views take the multi-page branch, while one view, or zero,
        // falls through to TabShellPage.
        if (config.indicatorViews.size() > 1) {
            AppShellMultiPage page = new AppShellMultiPage(activity, config,contentId);
            return page;
        } else {
            return new TabShellPage(activity, config, contentId);
        }
    }

    /**
     * 直接动态构建Tab导航
     * @param tabConfigs 指定Tab列表
     * @param contentId 显示内容的viewGroup
     */
    public static AppShellPage getAppshellPage(final FragmentActivity activity, List<TabConfig> tabConfigs, int contentId) {
        // This uses the same selection rule as the file-based factory, but builds the config from
        // the given list instead of a file name.
        AppShellConfig config = new AppShellConfig(activity, tabConfigs);
        if (config.indicatorViews.size() > 1) {
            AppShellMultiPage page = new AppShellMultiPage(activity, config,contentId);
            return page;
        } else {
            return new TabShellPage(activity, config, contentId);
        }
    }


    /**
     * Only stores the arguments and builds no views. Subclasses call it first, and then do their
     * own setup.
     */
    protected AppShellPage(final FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    /**
     * 设置下方导航按钮顶部的横线样式
     * @param color 颜色
     * @param height 高度
     */
    public void setDivider(int color, int height){}

    /**
     * 设置下方导航按钮背景颜色
     * @param color
     */
    public void setTabBackgroundColor(int color){}

    /**
     * 页面销毁
     */
    public void onDestroy() {
    }

    /**
     * 页面显示
     */
    public void onResume() {
    }

    /**
     * 页面重新显示,由不可见状态切换到前台
     */
    public void onRestart() {
    }

    /**
     * 页面不可见
     */
    public void onPause() {
    }

    /**
     * 页面停止
     */
    public void onStop() {
    }


    /**
     * 页面跳转会来调用该方法
     */
    public void onNewIntent(Intent intent) {}


    /**
     * 多tab情况下有效，设置缓存page数量上限
     * @param limit 数量最多缓存上限
     */
    public void setOffscreenPageLimit(int limit){}

    /**
     * 多tab情况下才有效
     * @return 子缓存fragment列表
     */
    public List<Fragment> getFragments(){ return null;}

    /**
     * 多tab情况下才有效
     * @return 当前fragment
     */
    public Fragment getCurrentFragment(){ return null;}


    /**
     * 切换tab的时候设置是否显示动画
     */
    public void setShowTabAnimation(boolean showTabAnimation) {
    }

    /**
     * 多tab情况下才有效
     * @return 当前选中tab的位置
     */
    public int getCurrentItem(){ return -1;}
}
