/*
 * Applies the same filter as ChooseGatewayModel but returns the SDK's DeviceBean objects
 * unchanged. It keeps the home's devices whose id is in the given list, in the SDK's order. It
 * returns an empty list when there are no ids or no devices.
 */
package com.tuya.smart.migration.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class MigrationModel extends BaseModel {

    public MigrationModel(Context ctx) {
        super(ctx);
    }

    public List<DeviceBean> getGatewayList(long homeId, List<String> ids){
        List<DeviceBean> result = new ArrayList<>();
        if(ids == null || ids.size() <= 0 ){
            return result;
        }
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance()
                .getHomeDeviceList(homeId);
        if(deviceBeans == null || deviceBeans.size() <= 0){
            return result;
        }
        for(DeviceBean deviceBean : deviceBeans){
            String devId = deviceBean.getDevId();
            // List.contains scans the list, so the cost grows with the number of devices times the
            // number of ids.
            if(ids.contains(devId)){
                result.add(deviceBean);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        mContext = null;
    }
}
