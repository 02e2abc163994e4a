/*
 * Finds a Toolbar inside a given view once and then applies title, subtitle, icons, menu, back
 * navigation and visibility to it. initToolbar must run first. Every other method quietly does
 * nothing while no toolbar has been found, including when the view has no toolbar_top_view.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.jsbridge.R;

public class ToolbarController {

    private static final String TAG = "TuyaBaseFragment";

    /**
     * Set only by the constructor, to Color.WHITE. It is used both for the title text and for
     * choosing the back icon.
     */
    private int mTitleColor;
    private Toolbar mToolBar;

    public ToolbarController() {
        mTitleColor = Color.WHITE;
    }

    public void initToolbar(View view) {
        // The lookup happens only once. Later calls with another view keep the first toolbar
        // found.
        if (null == mToolBar) {
            mToolBar = (Toolbar) view.findViewById(R.id.toolbar_top_view);

            if (null != mToolBar) {
                // A custom toolbar_title TextView inside the toolbar is preferred over the
                // toolbar's built-in title. setTitle makes the same choice, so colour and text
                // land on the same view.
                TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
                if (null != tvTitle) {
                    tvTitle.setTextColor(mTitleColor);
                } else {
                    mToolBar.setTitleTextColor(mTitleColor);
                }
            }
        }
    }

    /**
     * Returns null before initToolbar has found a toolbar.
     */
    public Toolbar getToolBar() {

        return mToolBar;
    }

    public void setTitle(String title) {
        if (null != mToolBar) {
            TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (null != tvTitle) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    public void setSubTitle(String title){
        if (null != mToolBar) {
            mToolBar.setSubtitle(title);
        }
    }

    public void setLogo(Drawable logo) {
        if (null != mToolBar) {
            mToolBar.setLogo(logo);
        }
    }

    public void setNavigationIcon(Drawable logo) {
        if (null != mToolBar) {
            mToolBar.setNavigationIcon(logo);
        }
    }

    public void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (null != mToolBar) {
            // inflateMenu adds items to any existing menu, so calling this twice adds the menu
            // items twice.
            mToolBar.inflateMenu(menuRes);
            if (null != listener)
                mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    public void setMenu(int menuRes) {
        setMenu(menuRes, null);
    }

    /**
     * Wires the navigation icon to the activity's back handling.
     */
    public void setDisplayHomeAsUpEnabled(final Activity activity){
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (null != mToolBar) {

            // Color.WHITE is -1 as an int, so with the constructor's default the white back icon
            // is chosen.
            if (mTitleColor == -1) {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back_white);
            } else {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back);

            }
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    public void hideToolBarView() {
        // isShown is also false when a parent is hidden. In that case this does nothing, while
        // showToolBarView would set VISIBLE even though the bar stays off screen.
        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }

    }

    public void showToolBarView() {
        if (mToolBar != null && !mToolBar.isShown()) {
            mToolBar.setVisibility(View.VISIBLE);
        }

    }


}
