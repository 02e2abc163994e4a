/*
 * View contract for the dashboard. It supplies its root view and receives welcome tip, dashboard
 * item and weather updates. It is told when weather or dashboard loading fails, and it is released
 * through onDestroy.
 */
package com.tuya.smart.dashboard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.syteno.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

public interface IDashBoardView {

    View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);
    void updateWelcomView(HomeTipBean homeTipBean);
    void updateDashboardView(ArrayList<DashBoardBean> result);
    void updateWeatherView(WeatherBean weatherBean);

    void getWeatherError();
    void getDashboardError();

    void onDestroy();
}
