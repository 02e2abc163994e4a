package com.tuya.smart.tab.widget;

import android.content.Context;

import com.tuya.smart.appshell.widget.TabItemView;
import com.tuya.smart.tab.TabStyleManager;

/**
 * Tab item whose title, text colors and icon all come from the shared TabStyleManager, keyed by
 * the tab string.
 */
public class TuyaTabItemView extends TabItemView {

    public TuyaTabItemView(Context context, String tab) {
        super(context);
        TabStyleManager tuyaTabConfig = TabStyleManager.getInstance();
        int normalColor = tuyaTabConfig.getNormalColor(context);
        int selectedColor = tuyaTabConfig.getSelectedColor(context);
        setTitle(tuyaTabConfig.getDefaultTitle(context,tab));
        // Normal color comes first, then selected.
        setTitleColor(normalColor, selectedColor);
        setIconDrawable(tuyaTabConfig.getCustomDrawable(context,tab));
    }
}
