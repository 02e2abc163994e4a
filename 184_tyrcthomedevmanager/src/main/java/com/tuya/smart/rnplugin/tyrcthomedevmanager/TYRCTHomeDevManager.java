/*
 * Exposes to React Native a call that lists the current home's devices whose product category
 * matches the requested one. The family service supplies the current home id and each device's
 * room. The home SDK supplies the owned and shared device lists. One helper filters both lists and
 * flattens them into a single array of maps for the success callback; a missing home goes to the
 * failure callback instead.
 */
package com.tuya.smart.rnplugin.tyrcthomedevmanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TYRCTHomeDevManager extends ReactContextBaseJavaModule implements ITYRCTHomeDevManagerSpec {

    public TYRCTHomeDevManager(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "TYRCTHomeDevManager";
    }

    @ReactMethod
    @Override
    public void getDevListWithShared(String category, Callback success, Callback fail) {
        // Zero means no current home. It also stays zero when the family service cannot be found,
        // which sends the call to the failure branch.
        long hid = 0L;
        AbsFamilyService absFamilyService = (AbsFamilyService)
                MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

        if (absFamilyService != null) {
            hid = absFamilyService.getCurrentHomeId();
        }
        if (hid != 0L) {
            ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(hid);
            // A home id whose home bean is not loaded is reported as a failure, not as an empty
            // list.
            if (iTuyaHome.getHomeBean() == null) {
                fail.invoke(TYRCTCommonUtil.toErrorResult("homebean not exit"));
                return;
            }
            List<DeviceBean> deviceBeanList = new ArrayList<>();
            List<DeviceBean> sharedeviceBeanList = new ArrayList<>();
            if (iTuyaHome.getHomeBean().getDeviceList().size() > 0) {
                deviceBeanList.addAll(iTuyaHome.getHomeBean().getDeviceList());
            }
            if (iTuyaHome.getHomeBean().getSharedDeviceList().size() > 0) {
                sharedeviceBeanList.addAll(iTuyaHome.getHomeBean().getSharedDeviceList());
            }



            WritableArray cumulateArray = Arguments.createArray();
            // Owned devices are pushed first and shared ones after. With two matching owned
            // devices and one matching shared device, the array is owned, owned, shared.
            addDeviceList(category, absFamilyService, deviceBeanList, cumulateArray, false);
            addDeviceList(category, absFamilyService, sharedeviceBeanList, cumulateArray, true);

            // Success receives the array even when nothing matched, so callers may get an empty
            // list.
            success.invoke(cumulateArray);
        } else {
            fail.invoke(TYRCTCommonUtil.toErrorResult("home not exit"));
        }
    }

    /**
     * Appends one map per matching device to the caller's array. absFamilyService may be null, in
     * which case every roomId is 0.
     */
    private void addDeviceList(String category, AbsFamilyService absFamilyService, List<DeviceBean> list, WritableArray cumulateArray,boolean isShare){
        WritableMap deviceMap = null;
        for (DeviceBean deviceBean : list) {
            // A null or empty category skips every device, and so does a missing product bean.
            // Matching uses the product bean's category, not the device's own.
            if (TextUtils.isEmpty(category) || deviceBean.getProductBean() == null || !category.equals(deviceBean.getProductBean().getCategory())) {
                continue;
            }

            deviceMap = Arguments.createMap();
            deviceMap.putString("devId", deviceBean.getDevId());
            deviceMap.putString("name", deviceBean.getName());
            // pcc carries the device's own category, while the category key below echoes the
            // requested value.
            deviceMap.putString("pcc", deviceBean.getCategory());
            deviceMap.putString("iconUrl", deviceBean.getIconUrl());
            deviceMap.putString("nodeId", deviceBean.getNodeId());
            deviceMap.putBoolean("isOnline", deviceBean.getIsOnline());
            deviceMap.putInt("capability", deviceBean.getProductBean().getCapability());
            deviceMap.putString("meshId", deviceBean.getParentId());
            deviceMap.putString("category", category);
            deviceMap.putString("productId", deviceBean.getProductId());
            deviceMap.putString("schema", deviceBean.getSchema());
            // roomID
            long roomId = 0L;
            if (absFamilyService != null) {
                RoomBean roomBean = absFamilyService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }

            }
            // Stored as a double because the bridge map has no long setter; 0 marks a device with
            // no room found.
            deviceMap.putDouble("roomId", roomId);
            deviceMap.putBoolean("isShare",isShare);
            cumulateArray.pushMap(deviceMap);
        }

    }
}
