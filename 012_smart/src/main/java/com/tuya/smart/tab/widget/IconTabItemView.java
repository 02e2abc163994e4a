package com.tuya.smart.tab.widget;

import android.content.Context;
import android.view.View;

import com.tuya.smart.appshell.widget.TabItemView;

/**
 * The "icon_style" tab item: the icon alone, without a title.
 */
public class IconTabItemView extends TabItemView {
    public IconTabItemView(Context context) {
        super(context);
        getTitleView().setVisibility(View.GONE);
    }
}
