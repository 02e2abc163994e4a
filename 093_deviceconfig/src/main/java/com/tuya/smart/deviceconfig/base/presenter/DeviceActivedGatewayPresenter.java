/*
 * Finds gateways already added to the current home and hands them to the gateway view, and opens
 * the reset screen for a chosen gateway. Both list methods read the home's device list and keep
 * the devices whose hasConfigZigbee or hasConfigSubpieces check passes. Both feed the same view
 * method, so whichever runs last decides what the view shows.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivedGatewayPresenter extends BasePresenter{

    private IDeviceGatewayView mView;

    public DeviceActivedGatewayPresenter(Context context, IDeviceGatewayView view){
        this.mView = view;
    }

    public void updateActiveGatewayList() {
        List<DeviceBean> activedGatewayList = new ArrayList<>();
        // The current home id is read anew on each call, so switching homes changes the result.
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();

        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : list) {
            if (deviceBean.hasConfigZigbee()) {
                activedGatewayList.add(deviceBean);
            }
        }
        // An empty result is not sent, so the view keeps whatever list it showed before.
        if (activedGatewayList.size() > 0) {
            mView.updateGateWayList(activedGatewayList);
        }
    }


    public void updateActive433GatewayList() {
        List<DeviceBean> actived433GatewayList = new ArrayList<>();
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();

        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : list) {
            if (deviceBean.hasConfigSubpieces()) {
                actived433GatewayList.add(deviceBean);
            }
        }
        if (actived433GatewayList.size() > 0) {
            mView.updateGateWayList(actived433GatewayList);
        }
    }

    /**
     * Looks up the room that the home data links to this device id.
     */
    public  RoomBean getRoomBeanByDevId(String devId) {
        return  TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    public void gotoSmartGatewayActivity(Context context, String gwId, int source) {
        // Stores the gateway id in the shared constant holder before the reset screen starts with
        // the given source, then closes the current screen through the view.
        ConfigConstant.setCurrentGwId(gwId);
        DeviceResetActivity.Companion.actionStart(context, source);
        mView.finishActivity();
    }



}
