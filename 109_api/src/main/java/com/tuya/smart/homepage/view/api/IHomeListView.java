/*
 * View contract for the family home list, built on the MVP view interface. Callers drive its
 * loading state, network tips, family name and admin-dependent toolbar and dashboard, then push
 * the home data or report failures.
 */
package com.tuya.smart.homepage.view.api;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

public interface IHomeListView extends IView {

    void loadStart();
    void loadFinish();
    void showNetWorkTipView(int resId);
    void hideNetWorkTipView();
    void updateFamilyName(String title);
    void showUpdateBt(boolean show);
    void updateToolbar(boolean isAdmin);
    void updateDashboard(boolean isAdmin);
    void updateHeadPic();
    void onFamilyUpdated();
    boolean isForeground();
    /**
     * Delivers the home properties, room list and item list together in one call.
     */
    void updateData(HomeProperty homeBean, List<RoomUIBean> roomList, List<HomeItemUIBean> list);
    void updateNoneDataByError();
    void clearUICache();

    void setIpcPreviewVisible(boolean visible);
    void startDeviceDiscovery();

    /**
     * Reports a failed request with its error code and message.
     */
    void onRequestFailure(String errorCode, String errorMsg);

}
