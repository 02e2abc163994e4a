/*
 * Supplies the mall bottom tab. The indicator view exists only when the entrance is supported, and
 * the fragment is told to reload once a home URL is known. If the URL is still empty when the
 * fragment is created or the tab is entered, a home lookup is started, and its success calls the
 * fragment's setMallUrl without passing the URL.
 */
package com.tuya.smart.tuyamall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuya.smart.tuyamall.api.IGetMallUrlCallback;

/**
 * @Description: mall tab
 */

public class MallTabGetter extends BaseTabWidget {

    /**
     * Replaced on each getFragment call; the lookup callbacks read this field when they fire, so
     * they reach the newest fragment.
     */
    private MallFragment fragment;

    @Override
    public View getIndicatorView(Context context) {
        if (MallHelper.instance.isSupportMall) {
            ITabItemUi tabItem = TuyaTabConfig.getInstance().makeTabItem(context);
            tabItem.setTitle(TuyaTabConfig.getInstance().getTitle(context, "mall"));

            // A configured drawable takes priority; otherwise the bundled normal and selected
            // icons are tinted with the configured colors.
            Drawable drawable = TuyaTabConfig.getInstance().getCustomDrawable(context, "mall");
            if (drawable != null) {
                tabItem.setIconDrawable(drawable);
            } else {
                tabItem.setIconDrawable(R.drawable.ty_tabbar_mall_normal, R.drawable.ty_tabbar_mall_select);
                tabItem.setIconColorFilter(TuyaTabConfig.getInstance().getIconNormalColor(), TuyaTabConfig.getInstance().getIconSelectedColor());
            }

            tabItem.getContentView().setContentDescription(context.getString(R.string.auto_test_tab_mall));

            return tabItem.getContentView();
        } else {
            return null;
        }
    }

    @Override
    public Fragment getFragment() {
        fragment = new MallFragment();
        if (TextUtils.isEmpty(MallHelper.instance.mallHomeUrl)) {
            MallHelper.instance.requestHome(new IGetMallUrlCallback() {
                @Override
                public void onSuccess(String url) {
                    fragment.setMallUrl();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
        return fragment;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        if (fragment != null) {
            fragment.onTabEnter();
            // Entering before getFragment has run does nothing. Otherwise the lookup is retried
            // while the home URL stays empty, because an earlier lookup may have failed.
            if (TextUtils.isEmpty(MallHelper.instance.mallHomeUrl)) {
                MallHelper.instance.requestHome(new IGetMallUrlCallback() {
                    @Override
                    public void onSuccess(String url) {
                        fragment.setMallUrl();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
            }
        }
    }
}
