/*
 * Contract for submitting a reordered dashboard device list to the server.
 */
package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public interface IDeviceInfoSortModel {
    void sortDeviceInfo(ArrayList<DashBoardBean> beans);
}
