/*
 * Callbacks for a screen that lists dashboard items and weather: data updates, toast messages, a
 * generic error, and a request to show unit choices.
 */
package com.tuya.smart.dashboard.view;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

public interface IDeviceInfoSortView {
    void updateData(ArrayList<DashBoardBean> result);
    void showToast(String value);
    void resultError();
    void updateWeatherView(WeatherBean weatherBean);
    void showUnitSelect(UnitBean unitBean);
}
