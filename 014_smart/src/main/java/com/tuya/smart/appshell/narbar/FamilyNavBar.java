/*
 * Bottom navigation bar that lays out tab views in equal-width slots and marks one of them as
 * selected. init must run first: it stores the two view lists, appends each view from the first
 * list to the tab_widget child with weight 1, and looks up the divider. The styling and click
 * setters then act on those stored views. onItem changes the selected state only across the
 * fragment-backed tabs, and it remembers the last index so that selecting the same tab again does
 * nothing.
 */
package com.tuya.smart.appshell.narbar;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.appshell.R;

import java.util.List;

public class FamilyNavBar extends LinearLayout implements INavBar {
    private static final String TAG = "FamilyNavBar";

    private ViewGroup tabLayout;
    private View divider;
    private List<View> mAllTabViews;
    private List<View> mFragmentTabViews;
    /**
     * -1 means nothing has been selected yet, so the first onItem call with a non-empty tab list
     * always applies, because its clamped position is never negative.
     */
    private int currentIndex = -1;

    public FamilyNavBar(Context context) {
        super(context);
    }

    public FamilyNavBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FamilyNavBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(List<View> allTabViews, List<View> fragmentTabViews) {
        mAllTabViews = allTabViews;
        mFragmentTabViews = fragmentTabViews;
        // The cast requires the bar's own layout to already contain a LinearLayout with this id,
        // so init must run after the bar's children exist.
        tabLayout = (LinearLayout) this.findViewById(R.id.tab_widget);
        for (View view : mAllTabViews) {
            // Zero width with weight 1 lets LinearLayout divide the row evenly, so four tabs each
            // get a quarter of the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            tabLayout.addView(view, layoutParams);
        }
        divider = findViewById(R.id.tab_divider);
    }

    public void setDivider(int colot, int height) {
        if (divider != null) {
            divider.setBackgroundColor(colot);
            // The existing params are changed and then set again so the divider is laid out at the
            // new height.
            ViewGroup.LayoutParams lp = divider.getLayoutParams();
            lp.height = height;
            divider.setLayoutParams(lp);
        }
    }

    public void setTabBackgroundColor(int color) {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(color);
        }
    }

    public void setNavOnClickListener(View.OnClickListener onClickListener) {
        // Reads mAllTabViews, which init stores, so the listener covers URL-only tabs as well as
        // fragment tabs.
        for (View view : mAllTabViews) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void onItem(int pos, boolean animated) {
        int tabSize = mFragmentTabViews.size();
        if (tabSize <= 0) return;
        // Out-of-range positions are clamped, not rejected: with 3 fragment tabs, pos -2 becomes 0
        // and pos 7 becomes 2.
        if (pos < 0) {
            pos = 0;
        } else if (pos >= tabSize) {
            pos = tabSize - 1;
        }
        if (currentIndex == pos) {
            return;
        }
        currentIndex = pos;
        View view;
        // Exactly one view is left selected and the rest are cleared, so selector drawables on the
        // tabs switch together.
        for (int i = 0; i < tabSize; i++) {
            view = mFragmentTabViews.get(i);
            view.setSelected(i == currentIndex);
        }
    }

    public View getView() {
        return this;
    }
}
