/*
 * Defines the view and presenter for a personal-center screen built from a MenuBean list. The
 * presenter updates the list by menu tag, handles item clicks by position and opens the personal
 * info, settings or exit screens. The view shows user and nick names, the head picture, the menu
 * through an adapter, toasts and loading states, and can finish its activity.
 */
package com.tuya.smart.personal.ui.base.contract;

import com.tuya.smart.uikit.BaseUiPresenter;
import com.tuya.smart.uikit.BaseUiView;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public interface PersonCenterControllerContract {
    interface View extends BaseUiView<Presenter> {
        void setUserName(String userName);

        void setNickName(String nickName);

        void updateHeadPic();

        void updateViewWithAdapter(ArrayList<MenuBean> mListMenus);

        void finishActivity();

        void showToast(String string);

        void showToast(int stringRes);

        void showLoading();

        void showLoading(int stringRes);

        void hideLoading();
    }

    interface Presenter extends BaseUiPresenter {
        void updateMenuList(String menuTag);

        ArrayList<MenuBean> getMenuList();

        ArrayList<MenuBean> getAfterClickMenuList();

        void onMenuItemClick(int position);

        void gotoPersonalInfoActivity();

        void gotoSettingActivity();

        void gotoExitActivity();

        boolean isTemporaryUser();

        void refreshRedDot();

        void onDestroy();
    }
}
