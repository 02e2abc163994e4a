/*
 * Holds the results of parsing one tab config: the config, its getter instance, and the indicator
 * view and fragment, either of which may be null.
 */
package com.tuya.smart.appshell.model;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.config.TabConfig;

public class TabInfoBean {

    public Fragment mTabFragment;

    public View mTabView;

    public TabConfig mConfig;

    public ITabGetter mTabGetter;
}
