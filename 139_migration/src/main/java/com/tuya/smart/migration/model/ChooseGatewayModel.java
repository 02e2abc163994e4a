/*
 * Builds the selectable gateway entries for one home. It reads the home's device list from the
 * SDK, keeps only the devices whose id is in the allowed list, and turns each one into an
 * unselected GatewayBean that carries the home name. The output follows the order of the SDK's
 * list, not the order of the ids.
 */
package com.tuya.smart.migration.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.migration.bean.GatewayBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseGatewayModel extends BaseModel {

    public ChooseGatewayModel(Context ctx) {
        super(ctx);
    }

    public List<GatewayBean> getGatewayList(long homeId, List<String> ids, String homeName){
        List<GatewayBean> result = new ArrayList<>();
        // A null or empty id list returns an empty list at once, without reading the SDK.
        if(ids == null || ids.size() <= 0 ){
            return result;
        }
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        if(deviceBeans == null || deviceBeans.size() <= 0){
            return result;
        }
        for(DeviceBean deviceBean: deviceBeans){
            String devId = deviceBean.getDevId();
            // Each device is checked only once, so a duplicate id in ids does not duplicate an
            // entry.
            if(ids.contains(devId)){
                result.add(deviceToGateway(deviceBean, homeName));
            }
        }
        return result;
    }

    private GatewayBean deviceToGateway(DeviceBean deviceBean, String homeName){
        GatewayBean gatewayBean = new GatewayBean();
        gatewayBean.setDeviceCode(deviceBean.getDevId());
        gatewayBean.setUrl(deviceBean.getIconUrl());
        gatewayBean.setDeviceName(deviceBean.getName());
        gatewayBean.setFamilyName(homeName);
        // Every entry starts unselected, and the presenter's taps set the flag later.
        gatewayBean.setSelected(false);
        return gatewayBean;
    }

    @Override
    public void onDestroy() {
        mContext = null;
    }
}
