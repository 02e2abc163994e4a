/*
 * Exposes a React Native module, named by TAG, that lets a device panel open the local group
 * editor for a mesh device. The device id comes from the "devId" extra of the current activity's
 * intent. It is read lazily and cached once it is found.
 */
package com.tuya.smart.bluemesh.manager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.bluemesh.activity.MeshLocalGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TYRCTMeshPanelManager extends ReactContextBaseJavaModule {

    private final static String TAG = "TYRCTMeshPanelManager";
    private String mDeviceId;

    public TYRCTMeshPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // The current activity may be null during construction. In that case the id stays null and
        // the next getDeviceID call tries again.
        getDeviceID();
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * localId and vendorIds come from the JS map, and meshId comes from the device bean. When the
     * bean is missing, only errorCallback is invoked, with an error result.
     */
    @ReactMethod
    public void jumpToMeshLocalGroup(ReadableMap deviceMap, Callback successCallback, Callback errorCallback) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID());
        if (deviceBean != null) {
            String localId = deviceMap.getString("localId");
            String meshId = deviceBean.getMeshId();
            String vendorIds = deviceMap.getString("vendorIds");
            MeshLocalGroupListActivity.startLocalEdit(getCurrentActivity(), localId, meshId, vendorIds);
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("devicebean is not exist"));
        }

    }

    public String getDeviceID() {
        if (mDeviceId == null && getCurrentActivity() != null) {
            mDeviceId = getCurrentActivity().getIntent().getStringExtra("devId");
        }
        return mDeviceId;
    }
}
