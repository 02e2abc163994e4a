/*
 * Provides the SIG mesh variant of the adding model. It keeps the inherited state, result codes
 * and stop methods, but gets the mesh through the SDK's SIG mesh list and creation calls and adds
 * devices with a SIG mesh activator. queryAndCreateMeshList reuses the home's first SIG mesh or
 * falls back to createMesh, and both report the SigMeshBean with WHAT_MESH_CREATE_MESH_SUCC.
 * addMeshDevice then takes that bean back, typed as BlueMeshBean.
 */
package com.tuya.smart.config.mesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

public class AddSigMeshDeviceModel extends AddMeshDeviceModel {
    public AddSigMeshDeviceModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, handler, foundDevice);
    }

    @Override
    public void queryAndCreateMeshList(final String meshName) {
        // Follows the same flow as the parent, but the list comes from the SIG mesh instance and
        // the first SigMeshBean is reported.
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId(), new IRequestSigMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<SigMeshBean> blueMeshBeans) {
                if (blueMeshBeans != null && !blueMeshBeans.isEmpty()) {
                    resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, blueMeshBeans.get(0));
                } else {
                    createMesh(meshName);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (errorCode.equals("103")) {
                    resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMessage);
                } else {
                    resultError(WHAT_MESH_CREATE_MESH_FAIL, errorCode, errorMessage);
                }
            }
        });
    }


    @Override
    public void createMesh(String meshName) {
        L.d(TAG, "createMesh:" + meshName);
        // createSigMesh takes no name, so meshName is only logged here.
        TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId()).createSigMesh(new ITuyaResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean blueMeshBean) {
                L.d(TAG, "createMesh success id:" + blueMeshBean.getMeshId() + " name：" + blueMeshBean.getName());
                resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, blueMeshBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "createMesh fail:" + errorCode + " " + errorMsg);
                if (errorCode.equals("103")) {
                    resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMsg);
                } else {
                    resultError(WHAT_MESH_CREATE_MESH_FAIL, errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void addMeshDevice(BlueMeshBean blueMeshBean) {
        L.d(TAG, "addMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        int timeOut = 100;
        // The timeout is a base of 100 plus 30 for each device beyond three. For example, 8
        // devices give 100 + 5 * 30 = 250, and 1 to 3 devices keep 100.
        if (foundDevice.size() > 3) {
            timeOut += ((foundDevice.size() - 3) * 30);
        }
        // Casting through Object compiles whatever the declared types are. At run time,
        // blueMeshBean must be a SigMeshBean or a ClassCastException is thrown.
        TuyaSigMeshActivatorBuilder tuyaActivatorBuilder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setSigMeshBean((SigMeshBean) (Object) blueMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String meshId, DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + meshId + "   " + deviceBean.getName());
                        addDevice.add(deviceBean);
                        failDevice.remove(meshId);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_SUCC, deviceBean.getDevId() + "|" + meshId);
                    }

                    @Override
                    public void onError(String meshId, String errorCode, String errorMsg) {
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                        // Uses the same error rules as the parent's addMeshDevice. "103" stops the
                        // run as a network error, an empty meshId is ignored, and only "20019"
                        // marks a failure retryable.
                        if (errorCode.equals("103")) {
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMsg);
                        } else if (TextUtils.isEmpty(meshId)) {
                            return;
                        } else {
                            if (errorCode.equals("20019")) {
                                failTryDevice.add(meshId);
                            }
                            failDevice.add(meshId);
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, meshId);
                        }
                    }

                    @Override
                    public void onFinish() {
                        configTime = System.currentTimeMillis() - configTime;
                        L.d(TAG, "sig mesh config cost： " + configTime);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });

        // The start time must be recorded before startActivator. The activator comes from
        // newSigActivator and is stored in the inherited field, so finish and onDestroy can stop
        // it.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(tuyaActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }


}
