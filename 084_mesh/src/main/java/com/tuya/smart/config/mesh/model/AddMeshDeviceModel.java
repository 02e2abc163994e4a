/*
 * Adds scanned Bluetooth mesh sub-devices to a home's mesh and reports each outcome through
 * resultSuccess and resultError with the WHAT_ codes below. addMeshDevice needs a BlueMeshBean,
 * which queryAndCreateMeshList or createMesh deliver with WHAT_MESH_CREATE_MESH_SUCC.
 * queryAndCreateMeshList reuses the home's first mesh, or falls back to createMesh when the home
 * has none. The activator callbacks fill the shared addDevice, failDevice and failTryDevice
 * collections, which getConfigProgress and getAddDevice read. finish or onDestroy stops the client
 * and the running activator.
 */
package com.tuya.smart.config.mesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.config.mesh.util.BluetoothUtils;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AddMeshDeviceModel extends BaseModel implements IAddMeshModel {

    public static final String TAG = "AddMeshDeviceModel huohuo";

    /**
     * These are the results of checkBluetooth. When BLE is unsupported it returns a literal -1,
     * which equals MESH_BLUETOOTH_NULL.
     */
    public static final int MESH_BLUETOOTH_OPEN = 1;
    public static final int MESH_BLUETOOTH_CLOSE = 2;
    public static final int MESH_BLUETOOTH_NULL = -1;

    /**
     * These result codes are passed to resultSuccess and resultError. ADD_DEVICE_SUCC,
     * ADD_DEVICE_FAIL and ADD_DEVICE_FINISH all go through resultSuccess, even for a device
     * failure. CREATE_MESH_FAIL and ADD_NETWORK_ERROR go through resultError.
     */
    public static final int WHAT_MESH_FOUND_DEVICE = 0x10;
    public static final int WHAT_MESH_CREATE_MESH_SUCC = 0x11;
    public static final int WHAT_MESH_CREATE_MESH_FAIL = 0x12;
    public static final int WHAT_MESH_ADD_DEVICE_SUCC = 0x13;
    public static final int WHAT_MESH_ADD_DEVICE_FAIL = 0x14;
    public static final int WHAT_MESH_FOUND_DEVICE_NULL = 0x15;
    public static final int WHAT_MESH_ADD_DEVICE_FINISH = 0x16;
    public static final int WHAT_MESH_ADD_NETWORK_ERROR = 0x17;

    // 蓝牙网关添加成功的设备
    protected ArrayList<DeviceBean> addDevice = new ArrayList<>();
    // 添加失败的设备
    protected Set<String> failDevice = new HashSet<>();
    // 添加失败可重试的设备
    protected Set<String> failTryDevice = new HashSet<>();
    // 当前搜索到的mesh子设备
    protected ArrayList<SearchDeviceBean> foundDevice = new ArrayList<>();

    /**
     * This is a second copy of the constructor's list. foundDevice is the list addMeshDevice hands
     * to the activator builder, while getFoundDevice and the subclass lookups by MAC read this
     * one.
     */
    protected ArrayList<SearchDeviceBean> foundDeviceTemp = new ArrayList<>();
    /**
     * Holds the start time set in addMeshDevice until onFinish overwrites it with the elapsed
     * milliseconds.
     */
    long configTime;
    /**
     * Holds the activator from the latest addMeshDevice call. It is null until then and again
     * after finish, and the null checks in finish and onDestroy rely on that.
     */
    protected ITuyaBlueMeshActivator iTuyaBlueMeshActivator;

    /**
     * 网关激活器构造
     *
     * @param context
     * @param handler
     */
    public AddMeshDeviceModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, handler);
        this.foundDevice.addAll(foundDevice);
        this.foundDeviceTemp.addAll(foundDevice);
    }

    /**
     * Clears the added-device list. If an activator was ever created, it also stops the mesh
     * client and the activator, but unlike finish it keeps the activator reference.
     */
    public void onDestroy() {
        this.addDevice.clear();
        if (iTuyaBlueMeshActivator != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
            iTuyaBlueMeshActivator.stopActivator();
        }
    }

    /**
     * Stops the mesh client and the activator, then drops the reference so a second call does
     * nothing.
     */
    public void finish() {
        if (iTuyaBlueMeshActivator != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
            iTuyaBlueMeshActivator.stopActivator();
            iTuyaBlueMeshActivator = null;
        }
    }

    @Override
    public int checkBluetooth() {
        // Without a context the result is 0, which matches none of the MESH_BLUETOOTH_ values.
        if (mContext == null) {
            return 0;
        }

        if (!BluetoothUtils.isBleSupported(mContext)) {
            return -1;
        }

        if (BluetoothUtils.isBluetoothEnabled()) {
            return MESH_BLUETOOTH_OPEN;
        } else {
            return MESH_BLUETOOTH_CLOSE;
        }
    }

    @Override
    public void addMeshDevice(BlueMeshBean blueMeshBean) {

        L.d(TAG, "addMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        // 根据设备数量动态计算超时时间

        int timeOut = 100;
        // The timeout is a base of 100 plus 15 for each device beyond five. For example, 8 devices
        // give 100 + 3 * 15 = 145, while 1 to 5 devices keep 100.
        if (foundDevice.size() > 5) {
            timeOut += (foundDevice.size() - 5) * 15;
        }

        TuyaBlueMeshActivatorBuilder tuyaBlueMeshActivatorBuilder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setVersion("1.0")
                .setBlueMeshBean(blueMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String meshId, DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + meshId + "   " + deviceBean.getName());
                        // meshId is the identifier the subclass matches against getMacAdress. A
                        // success removes it from failDevice, so an earlier failure of that device
                        // is no longer counted.
                        addDevice.add(deviceBean);
                        failDevice.remove(meshId);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_SUCC, deviceBean.getDevId() + "|" + meshId);
                    }

                    @Override
                    public void onError(String meshId, String errorCode, String errorMsg) {
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                        // Error code "103" stops the whole run and is reported as a network error.
                        // An empty meshId is ignored. Any other error marks that one device as
                        // failed, and "20019" also marks it as retryable.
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
                        // Turns the start time stored before startActivator into the elapsed time.
                        configTime = System.currentTimeMillis() - configTime;
                        L.d(TAG, "mesh config cost： " + configTime);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });

        // This must be set before startActivator so that onFinish can compute the duration.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(tuyaBlueMeshActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }

    @Override
    public synchronized ArrayList<DeviceBean> getAddDevice() {

        // Refreshes each added device's name from the SDK's cached DeviceBean, keeping the old
        // name when the lookup returns null. It returns the live list, not a copy.
        for (DeviceBean dev : addDevice) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dev.getDevId());
            if (deviceBean != null) {
                dev.setName(deviceBean.getName());
            }
        }
        return addDevice;
    }

    @Override
    public int getConfigProgress() {
        // Counts devices that have a final outcome: successes plus failed identifiers. failDevice
        // is a set, so repeated failures of one device count only once.
        int progress = addDevice.size() + failDevice.size();
        L.e(TAG, "getConfigProgress addsize:" + addDevice.size() + "    progress:" + progress);
        return progress;
    }

    public ArrayList<SearchDeviceBean> getFoundDevice() {
        return foundDeviceTemp;
    }

    public String getMeshName(BlueMeshBean blueMeshBean) {
        L.d(TAG, "code:" + blueMeshBean.getCode());
        // The mesh's code doubles as its name.
        return blueMeshBean.getCode();
    }

    @Override
    public void createMesh(String meshName) {
        L.d(TAG, "createMesh:" + meshName);
        // Creates a mesh under the current home id with the given name. Error code "103" is
        // reported as a network error, and any other error as a create failure.
        TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId())
                .createBlueMesh(meshName, new ITuyaResultCallback<BlueMeshBean>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.e(TAG, "createMesh fail:" + errorCode + " " + errorMsg);
                        if (errorCode.equals("103")){
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMsg);
                        } else {
                            resultError(WHAT_MESH_CREATE_MESH_FAIL, errorCode, errorMsg);
                        }

                    }

                    @Override
                    public void onSuccess(BlueMeshBean blueMeshBean) {
                        L.d(TAG, "createMesh success id:" + blueMeshBean.getMeshId() + " name：" + blueMeshBean.getName());
                        resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, blueMeshBean);
                    }
                });
    }

    @Override
    public void queryAndCreateMeshList(final String meshName) {
        TuyaHomeSdk.getMeshInstance().requestMeshList(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId(),
                new IRequestMeshListCallback() {
                    @Override
                    public void onSuccess(ArrayList<BlueMeshBean> blueMeshBeans) {
                        // Reuses the first mesh the home already has and reports it as a create
                        // success. A null or empty list falls back to createMesh, whose success is
                        // reported with the same code, so the caller cannot tell the two cases
                        // apart.
                        if (blueMeshBeans != null && !blueMeshBeans.isEmpty()) {
                            resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, blueMeshBeans.get(0));
                        } else {
                            createMesh(meshName);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (errorCode.equals("103")){
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMessage);
                        } else {
                            resultError(WHAT_MESH_CREATE_MESH_FAIL, errorCode, errorMessage);
                        }
                    }
                });
    }
}
