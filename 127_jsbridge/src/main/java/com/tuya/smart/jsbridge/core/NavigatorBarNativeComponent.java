/*
 * Applies navigator actions from other components to the container's title bar: titles, toolbar
 * visibility, background color, the right-hand option menu and the close icon. mSetTitle holds an
 * explicitly chosen title, set by navigator_set_title_action or by a _ty_navTitle query parameter
 * at page start. While it is non-null, titles reported by the page are ignored. doAction always
 * returns null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavigatorBarNativeComponent implements INativeComponent {

    /**
     * While non-null, this blocks resetTitleByPage. It is overwritten only by setTitle and by
     * startTitleByPage for URLs that carry a query.
     */
    private String mSetTitle;

    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        Object result = null;
        if (actionID == R.id.navigator_set_title_action) {
            setTitle(context, (String) args);
        } else if (actionID == R.id.navigator_show_toolbar_action) {
            showToolbar(context);
        } else if (actionID == R.id.navigator_hide_toolbar_action) {
            hideToolbar(context);
        } else if (actionID == R.id.navigator_rest_title_by_page_action) {
            resetTitleByPage(context, (String) args);
        } else if (actionID == R.id.navigator_close_icon_display_action) {
            showOrHideCloseIcon(context, (boolean) args);
        } else if (actionID == R.id.navigator_set_righturl_clickurl_action) {
            // Cast errors are swallowed, so a malformed argument leaves the menu unchanged.
            try {
                Object[] params = (Object[]) args;
                if (params != null && params.length == 2) {
                    // The two-element form always passes false for the notification flag.
                    setRightTitleWitchClickUrl(context, (String)params[0], false, (View.OnClickListener)params[1]);
                }

            }catch (Exception e){
            }
        } else if (actionID == R.id.navigator_set_toolbar_bg_color_action) {
            setToolBarBgColor(context, (String) args);
        } else if (actionID == R.id.navigator_start_title_page_action) {
            startTitleByPage(context, (String) args);
        } else if (actionID == R.id.navigator_set_righturl_notification_clickurl_action) {
            try {
                Object[] params = (Object[]) args;
                // The three-element form is title, notification flag, then click listener.
                if (params != null && params.length == 3) {
                    setRightTitleWitchClickUrl(context, (String)params[0],
                            (boolean)params[1],
                            (View.OnClickListener)params[2]);
                }

            }catch (Exception e){

            }


        }
        return result;
    }

    @Override
    public int getId() {
        return R.id.navigator_component;
    }

    private void setTitle(HybridContext context, String title) {
        if (context != null) {
            mSetTitle = title;
            context.getContainerInstance().setTitle(title);
        }

    }

    private void startTitleByPage(HybridContext context, String url) {
        if (context != null) {
            Uri uri = Uri.parse(url);
            // For a URL without a query, mSetTitle keeps the previous page's value. With a query,
            // it becomes the _ty_navTitle value or null, so a URL like ?x=1 lets page titles
            // through again.
            if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
                String title = uri.getQueryParameter("_ty_navTitle");
                mSetTitle = title;
                if (title != null) {
                    context.getContainerInstance().setTitle(title);
                }
            }
        }

    }

    private void resetTitleByPage(HybridContext context, String title) {
        // Page titles apply only while no explicit title is held.
        if (context != null && mSetTitle == null) {
            context.getContainerInstance().setTitle(title);
        }

    }

    private void showToolbar(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().showToolbar();
        }
    }

    private void hideToolbar(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().hideToolbar();
        }
    }

    private void setRightTitleWitchClickUrl(HybridContext context, String tile, boolean needNotification, View.OnClickListener clickListener) {
        if (context != null) {
            // A null or empty title becomes "" with hasTitle false. TYWebViewClient relies on this
            // to clear the menu at page start with an empty title and null listener.
            boolean hasTitle = !TextUtils.isEmpty(tile);
            tile = hasTitle ? tile : "";
            context.getContainerInstance().updateOptionMenu(hasTitle, tile, needNotification, clickListener);
        }
    }

    private void setToolBarBgColor(HybridContext context, String color) {
        if (context != null) {
            context.getContainerInstance().setTitleBgColor(color);
        }
    }

    private void showOrHideCloseIcon(HybridContext context, boolean isShow) {
        if (context != null) {
            // GONE hides the icon and also frees its space in the title bar.
            context.getContainerInstance().getCloseIcon().setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

}
