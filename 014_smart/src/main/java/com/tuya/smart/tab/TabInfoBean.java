/*
 * One parsed tab: its config, the getter instance built from that config, and the indicator view
 * and fragment the getter returned, either of which may be null.
 */
package com.tuya.smart.tab;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.config.TabConfig;

public class TabInfoBean {
    //------------ config and get, tab相关-------------------
    public TabConfig config;
    public ITabGetter tabGetter;

    //   ------------分别存放tab的TabView 和 Fragment----------
    public View indicatorView;
    public Fragment fragment;
}
