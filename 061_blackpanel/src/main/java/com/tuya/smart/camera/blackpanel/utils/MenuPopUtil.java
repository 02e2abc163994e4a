/*
 * Builds and shows a dropdown menu near the top-right of a parent view's window and passes item
 * taps to a MenuItemCallback. Each showPopWindow call inflates a fresh menu layout. It attaches
 * listeners that first dismiss the popup and then call the matching callback, and it hides the
 * multi-view and privacy items unless their flags are set. One PopupWindow is created on the first
 * call and kept in a field, so later calls swap its content view instead of building a new window.
 */
package com.tuya.smart.camera.blackpanel.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class MenuPopUtil {

    /**
     * Created on the first showPopWindow call and reused afterwards. The click listeners read it
     * at tap time, and by then it is always set.
     */
    private PopupWindow popupWindow;

    public void showPopWindow(final Context context, View parent, boolean isSupportPrivateModel, boolean isShowMultiView, final MenuItemCallback menuItemCallback) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        View myMenuView = layoutInflater.inflate(R.layout.camera_menu_cloud_platform, null);
        myMenuView.findViewById(R.id.menu_review_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback closes the menu first, even when the callback
                // opens another screen.
                popupWindow.dismiss();
                menuItemCallback.reviewCall();
            }
        });
        myMenuView.findViewById(R.id.menu_message_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.messageCall();
            }
        });
        myMenuView.findViewById(R.id.menu_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.photoCall();
            }
        });
        myMenuView.findViewById(R.id.menu_set_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.setCall();
            }
        });
        if (isShowMultiView) {
            myMenuView.findViewById(R.id.menu_set_multi).setVisibility(View.VISIBLE);
            myMenuView.findViewById(R.id.menu_set_multi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    menuItemCallback.multiviewCall();
                }
            });
        } else {
            // GONE rather than INVISIBLE, so a hidden item takes no space in the menu.
            myMenuView.findViewById(R.id.menu_set_multi).setVisibility(View.GONE);
        }

        if (isSupportPrivateModel) {
            myMenuView.findViewById(R.id.menu_privacy_tv).setVisibility(View.VISIBLE);
            myMenuView.findViewById(R.id.menu_privacy_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    menuItemCallback.privacyCall();
                }
            });
        } else {
            myMenuView.findViewById(R.id.menu_privacy_tv).setVisibility(View.GONE);
        }


        //創建PopupWindow實例
        if (null == popupWindow) {
            popupWindow = new PopupWindow(myMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup receives key input, so the back key can close it.
            popupWindow.setFocusable(true);
            //設置點擊外部可消失
            popupWindow.setOutsideTouchable(true);
        }
        // Needed on every call after the first, because the window still holds the previously
        // inflated view, whose visibility and listeners reflect the old flags and callback.
        popupWindow.setContentView(myMenuView);
        int xoff = DensityUtil.dip2px(5.0f);
        int yoff = DensityUtil.dip2px(72.0f);
        // With RIGHT gravity the x offset counts inward from the right edge, so the menu sits xoff
        // in from the right and yoff down from the top of the parent's window.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, xoff, yoff);
    }

    public interface MenuItemCallback {
        void reviewCall();

        void messageCall();

        void setCall();

        void photoCall();

        void privacyCall();

        void multiviewCall();

    }


}
