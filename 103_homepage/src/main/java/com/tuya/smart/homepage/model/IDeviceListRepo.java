/*
 * Contract for the homepage device-list data source. It covers loading families and device data,
 * switching family and display style, tracking BLE enablement and permission, and exposing the
 * home-item and room UI bean lists. Its constants carry the same values as those in
 * IHomepageModel, and its methods are a subset of that interface's.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.List;

public interface IDeviceListRepo {

    /**
     * Negative sentinel room ids, -1 and -2; they must stay distinct from each other.
     */
    int ID_ALL_DEVICE_MOCK_ROOM = -1;

    int ID_ALL_DEVICE_IN_ROOM_MOCK_ROOM = -2;


    /**
     * The MSG_ codes form the consecutive range 9091 to 9098, so a new code must avoid these
     * values.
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

    /**
     * Takes the shown list and the pinned item together, with a flag saying whether the update
     * comes from a refresh.
     */
    void updateShownData(List<HomeItemUIBean> uiList, HomeItemUIBean pinnedUIBean, boolean refreshEvent);

    void updateBLEStatus(boolean bleEnabled, boolean bleRequestPermission);

    long costAUpdateRequest(long time);

    boolean isInCurrentFamilyAdmin();

    long getCurrentCacheFamilyId();

    int getCurrentFamilyRole();

    boolean isBLEEnable();

    boolean isBLEPermissionAllowed();

    Style getCurrentStyle();

    void shiftStyle();

    void getLocalDeviceList();

}
