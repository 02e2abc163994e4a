/*
 * Contract for a navigation bar: the caller creates its view inside a parent, hands item and tab
 * views to init, then drives the selected item through onItem.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface INavBar {
     View onCreateView(Context context, ViewGroup viewGroup);

     void setNavOnClickListener(View.OnClickListener listener);

     void init(List<View> itemViews, List<View> fragmentTabViews);

     void onItem(int pos, boolean animate);

     void setDivider(int color, int height);

     void setTabBackgroundColor(int color);
}
