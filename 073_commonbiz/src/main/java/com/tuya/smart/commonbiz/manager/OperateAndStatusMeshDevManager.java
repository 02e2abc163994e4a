/*
 * Manages one mesh device: it subscribes to the mesh service under the device id and, through the
 * base class, forwards that device's updates. Commands are sent by looking up the current device
 * bean and building a SIG mesh or other mesh instance on each call. onDestroy unsubscribes with
 * the same id.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusMeshDevManager extends OperateAndStatusDevManager {

    private static final String TAG = "OperateAndStatusMeshDevManager";
    private BlueMeshService mMeshManager;
    private String mDevId;

    public OperateAndStatusMeshDevManager(DeviceBean data, OnDeviceStatusListener listener) {
        super(data, listener);
        mDevId = data.getDevId();
        // When this lookup yields null, register and onDestroy skip the mesh service.
        mMeshManager = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
        // Called only after mDevId and mMeshManager are set, since registration uses the service.
        register(data);
    }

    protected void register(DeviceBean data) {
        if (data != null && mMeshManager != null) {
            mMeshManager.registerMeshDevListener(data.getDevId(), this);
        }
    }

    @Override
    public void onDestroy() {
        if (mMeshManager != null) {
            mMeshManager.unregisterMeshDevListener(mDevId, this);
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // The bean is read from the SDK cache at send time, so the mesh id, node id and category
        // come from the latest data rather than from the bean passed to the constructor.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null == devBean) {
            if (callback != null) {
                // A device missing from the cache is reported through the callback's error path;
                // with no callback, the command is dropped without notice.
                callback.onError("device_not_found", "device bean not found: " + mDevId);
            }
        } else {
            ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
            // SIG mesh devices need the SIG instance. Both kinds of instance are keyed by mesh id
            // and share the publish interface.
            if (devBean.isSigMesh()) {
                mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(devBean.getMeshId());
            } else {
                mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(devBean.getMeshId());
            }
            // The node id addresses the device within its mesh. Results are logged and then passed
            // to the caller's callback when one is given.
            mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), dps,  new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "quick control send onError :" + code + "  " + error);
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "quick control send onSuccess ");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }

    }


}
