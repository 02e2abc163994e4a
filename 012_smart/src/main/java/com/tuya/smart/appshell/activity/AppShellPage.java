/*
 * Base for the app shell page plus its factory: getAppshellPage builds an AppShellConfig from a
 * config file, tab_config.json by default, or from a tab list, then returns a multi-page shell
 * when more than one tab view is configured and a single-page shell otherwise. Each hook here does
 * nothing or returns null or -1, so subclasses override only what they support.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

public abstract class AppShellPage {

    protected final FragmentActivity activity;

    protected AppShellConfig config;

    protected int contentId;

    private static final String DEFAULT_FILE_NAME = "tab_config.json";

    public static AppShellPage getAppshellPage(FragmentActivity activity, int contentId) {
        return getAppshellPage(activity, DEFAULT_FILE_NAME, contentId);
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, String configFile, int contentId) {
        AppShellConfig config = new AppShellConfig(activity, configFile);
        // Strictly more than one is needed: a config with one tab view yields the single-page
        // shell.
        if (config.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        } else {
            return new AppShellSinglePage(activity, config, contentId);
        }
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, List<TabConfig> tabConfigs, int contentId) {
        AppShellConfig config = new AppShellConfig(activity, tabConfigs);
        if (config.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        } else {
            return new AppShellSinglePage(activity, config, contentId);
        }
    }

    /**
     * Subclass constructors build their views right after this returns, using the stored activity,
     * config and container id.
     */
    protected AppShellPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;

    }

    public void setOffscreenPageLimit(int limit) {

    }

    public void setShowTabAnimation(boolean showTabAnimation) {

    }

    public void setDivider(int color, int height) {

    }

    public void setTabBackgroundColor(int color) {

    }

    public List<Fragment> getFragments() {
        return null;
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    public void onRestart() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * -1 stands for no pager position when a page has no pager.
     */
    public int getCurrentItem() {
        return -1;
    }
}
