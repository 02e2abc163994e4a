/*
 * Draws a bottom tab bar: onCreateView inflates the layout, and init then lays every tab view out
 * in equal-width slots and finds the divider. init must run after onCreateView, and
 * setNavOnClickListener after init, since each relies on the state the earlier call set. Selection
 * only concerns the fragment-tab views, which is a subset of all tab views.
 */
package com.tuya.smart.appshell.narbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.appshell.R;

import java.util.List;

public class FamilyNavBar implements INavBar{

    private List<View> mFragmentTabViews;
    private View divider;
    /**
     * A value of -1 means nothing is selected yet, so the first onItem call always applies.
     */
    private int currentIndex = -1;
    private ViewGroup tabLayout;

    private List<View> mAllTabViews;

    private View contentView;

    @Override
    public View onCreateView(Context context, ViewGroup containView) {
        // Inflating with a non-null root attaches the layout to the container and returns the
        // container, so contentView is containView.
        contentView = View.inflate(context, R.layout.appshell_nav_bar, containView);
        return contentView;
    }

    @Override
    public void init(List<View> tabViews, List<View> mFragmentTabViews) {
        mAllTabViews = tabViews;
        this.mFragmentTabViews = mFragmentTabViews;

        tabLayout = (LinearLayout) contentView.findViewById(R.id.tab_widget);
        for(View view : mAllTabViews){
            // Width 0 with weight 1 splits the row evenly, for example four tabs get a quarter
            // each.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight=1;
            tabLayout.addView(view,lp);
        }
        divider = contentView.findViewById(R.id.tab_divider);
    }

    @Override
    public void setDivider(int color, int height) {
        if (divider != null) {
            divider.setBackgroundColor(color);

            ViewGroup.LayoutParams lp = divider.getLayoutParams();
            // The height is taken as pixels, as the layout params expect.
            lp.height = height;
            divider.setLayoutParams(lp);
        }

    }

    @Override
    public void setTabBackgroundColor(int color) {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(color);
        }
    }


    @Override
    public void setNavOnClickListener(View.OnClickListener onClickListener) {
        for(View view : mAllTabViews){
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onItem(int index, boolean isScroll) {

        if (mFragmentTabViews.size() <= 0) {
            return;
        }

        // Indices are clamped, not rejected: with three fragment tabs, -1 selects 0 and 5 selects
        // 2.
        if (index <0) {
            index = 0;
        } else if (index >= mFragmentTabViews.size()){
            index = mFragmentTabViews.size() - 1;
        }

        // Repeated selection of the same tab does nothing, which avoids resetting every view's
        // selected state.
        if (currentIndex == index) {
            return;
        }

        currentIndex = index;

        // Only fragment-tab views are toggled; URL-tab views never show as selected.
        for(int i = 0; i < mFragmentTabViews.size(); i ++){
            mFragmentTabViews.get(i).setSelected(i == currentIndex);
        }
    }
}
