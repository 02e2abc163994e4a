package com.tuya.smart.tab.widget;

import android.content.Context;

import com.tuya.smart.appshell.widget.TabItemView;
import com.tuya.smart.tab.TabStyleManager;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * Tab item whose title and icon come from the shared TabStyleManager, keyed by the tab string, and
 * whose text colors come from TuyaTabConfig.
 */
public class TuyaTabItemView extends TabItemView {

    public TuyaTabItemView(Context context, String tab) {
        super(context);
        TabStyleManager tuyaTabConfig = TabStyleManager.getInstance();
        setTitle(tuyaTabConfig.getDefaultTitle(context,tab));
        setTitleColor(TuyaTabConfig.getInstance().getTitleColor(context));
        setIconDrawable(tuyaTabConfig.getCustomDrawable(context,tab));
    }
}
