/*
 * Contract for the homepage model. It declares the same sentinel room ids, MSG_ codes, and data,
 * BLE and style methods as IDeviceListRepo. On top of those it adds getListener for
 * FamilyHomeDataManager data callbacks, requestConfig, and the device-limit queries
 * queryDeviceAllowMaxNum and getReachedTheLimitNum.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.List;

public interface IHomepageModel {

    int ID_ALL_DEVICE_MOCK_ROOM = -1;

    int ID_ALL_DEVICE_IN_ROOM_MOCK_ROOM = -2;


    /**
     * Same values as IDeviceListRepo's codes; changing one set without the other makes the two
     * interfaces disagree.
     */
    int MSG_DATA_UPDATE = 9091;

    int MSG_REQUEST_BLE_PERMISSION = 9092;

    int MSG_DATA_REQUEST_FAIL = 9093;

    int MSG_SHOW_HOME_FUNC_MANAGER = 9094;

    int MSG_SHOW_DASHBOARD = 9095;

    int MSG_CONFIG_FAILED = 9096;

    int MSG_CONFIG_SUCCESS = 9097;

    int MSG_START_BLE_SCAN = 9098;

    void requestAvailableFamilies();

    void requestDataFirstLoad();

    void requestData();

    void requestWarnData();

    void updateCacheData();

    List<HomeItemUIBean> getHomeUIBeanList();

    List<RoomUIBean> getRoomUIBeanList();

    void shiftFamily(long gid);

    Object getClickData(HomeItemUIBean itemUIBean);

    void updateShownData(List<HomeItemUIBean> uiList, HomeItemUIBean pinnedUIBean, boolean refreshEvent);

    void updateBLEStatus(boolean bleEnabled, boolean bleRequestPermission);

    /**
     * The only member typed by FamilyHomeDataManager, returning one of its OnDataGetListener
     * callbacks.
     */
    FamilyHomeDataManager.OnDataGetListener getListener();

    long costAUpdateRequest(long time);

    boolean isInCurrentFamilyAdmin();

    long getCurrentCacheFamilyId();

    int getCurrentFamilyRole();

    boolean isBLEEnable();

    boolean isBLEPermissionAllowed();

    Style getCurrentStyle();

    void shiftStyle();

    void requestConfig();

    void getLocalDeviceList();

    /**
     * Returns void, so any limit it obtains is not handed back here; getReachedTheLimitNum is the
     * member that returns a limit-related long.
     */
    void queryDeviceAllowMaxNum();

    long getReachedTheLimitNum();

}
