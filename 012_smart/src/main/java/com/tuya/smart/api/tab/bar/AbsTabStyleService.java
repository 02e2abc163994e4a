/*
 * Service base whose subclasses report their tab style, such as one of the two style keys below,
 * and supply the matching tab item UI and navigation bar.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsTabStyleService extends MicroService {
    public static final String TAB_STYLE_MIXED = "mixed_style";
    public static final String TAB_STYLE_ICON = "icon_style";

    public abstract String getTabStyle();

    public abstract ITabItemUi getTabItemUi(Context context);

    public abstract INavBar getNavBar();

}
