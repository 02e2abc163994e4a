/*
 * Tab item view whose title color comes from the shared TuyaTabConfig instance; the deprecated
 * type constructor also looks up that type's title and icon drawable from the same config before
 * showing them.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;

import com.tuya.smart.appshell.widget.TabItemView;
import com.tuya.smart.tab.TuyaTabConfig;

public class MixedTabItemView extends TabItemView {
    public MixedTabItemView(Context context) {
        super(context);
        setTitleColor(TuyaTabConfig.getInstance().getTitleColor(context));
    }

    @Deprecated
    public MixedTabItemView(Context context, String type) {
        super(context);
        TuyaTabConfig tabManager = TuyaTabConfig.getInstance();
        setTitle(tabManager.getTitle(context, type));
        setTitleColor(TuyaTabConfig.getInstance().getTitleColor(context));
        setIconDrawable(tabManager.getCustomDrawable(context, type));
    }

}
