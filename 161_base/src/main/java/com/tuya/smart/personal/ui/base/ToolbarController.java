/*
 * Wraps one Toolbar found in a content view so that a screen can set its title, subtitle, logo,
 * icons, menu, back navigation and visibility. initToolbar must run first. Every other method does
 * nothing until it has found a toolbar. Title text goes to a custom title TextView when the layout
 * has one, and otherwise to the Toolbar's own title. The title color stored at binding time also
 * decides which back icon setDisplayHomeAsUpEnabled shows.
 */
package com.tuya.smart.personal.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.personal.R;

public class ToolbarController {
    private static final String TAG = "TuyaBaseFragment";

    private Toolbar mToolBar;
    private int mTitleColor = -1;

    /**
     * A call after a successful one keeps the first toolbar, even when given another view. A call
     * that finds no toolbar leaves the field null, so a later call can still bind one.
     */
    public void initToolbar(View contentView) {
        if (mToolBar == null) {
            mToolBar = (Toolbar) contentView.findViewById(R.id.toolbar_top_view);

            if (mToolBar != null) {
                // The color is kept in the field so that setDisplayHomeAsUpEnabled can choose a
                // back icon to match it.
                mTitleColor = -13619152;
                TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
                if (tvTitle != null) {
                    tvTitle.setTextColor(mTitleColor);
                } else {
                    mToolBar.setTitleTextColor(mTitleColor);
                }
            }
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void setTitle(String title) {
        if (mToolBar != null) {
            // The title view is looked up again on every call rather than cached, with the same
            // fallback as in initToolbar.
            TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    public void setSubTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(title);
        }
    }

    public void setLogo(Drawable logo) {
        if (mToolBar != null) {
            mToolBar.setLogo(logo);
        }
    }

    public void setNavigationIcon(Drawable logo) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(logo);
        }
    }

    public void setMenu(int resId, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // Inflating adds items to the menu the toolbar already holds, so calling this twice
            // can leave duplicate items.
            mToolBar.inflateMenu(resId);

            // With a null listener, any listener set earlier stays in place.
            if (listener != null) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    public void setMenu(int resId) {
        setMenu(resId, null);
    }

    /**
     * The activity is captured and must still be usable when the icon is clicked, since back
     * handling goes to its onBackPressed.
     */
    public void setDisplayHomeAsUpEnabled(final Activity activity) {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            // A white title color gets the white back icon, any other the dark one
            if (mTitleColor == Color.WHITE) {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back_white);
            } else {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            }
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    public void hideToolBarView() {
        if (mToolBar != null) {
            // isShown also needs every ancestor to be visible. Under a hidden parent, hide leaves
            // the toolbar's own visibility unchanged, and show sets it VISIBLE even though nothing
            // appears.
            if (mToolBar.isShown()) {
                mToolBar.setVisibility(View.GONE);
            }
        }
    }

    public void showToolBarView() {
        if (mToolBar != null) {
            if (!mToolBar.isShown()) {
                mToolBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
