/*
 * Pairs Bluetooth SIG-mesh devices into the current home's mesh by extending AddMeshNewModel.
 * queryAndCreateMeshList reuses the first SIG mesh of the home, or calls createMesh when there is
 * none, and reports the mesh with code 17. addMeshDevice activates every found device, and
 * retryAddMeshDevice activates one device again, through an SDK activator kept in
 * iTuyaBlueMeshActivator. Activator callbacks update the shared addDevice, failDevice and
 * retryDevice collections and report each outcome through resultSuccess or resultError with a
 * numeric code. configTime holds the start time of a run until onFinish turns it into the elapsed
 * time.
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
import java.util.List;

public class AddSigMeshNewModel extends AddMeshNewModel {
    public AddSigMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler, foundDevice);
    }

    public AddSigMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice,
                              ArrayList<DeviceBean> addDevices,
                              ArrayList<String> usedActiveDevices, ArrayList<String> newActiveDevices) {
        super(context, safeHandler, foundDevice, addDevices, usedActiveDevices, newActiveDevices);
    }

    @Override
    public void retryAddMeshDevice(SearchDeviceBean searchDeviceBean, BlueMeshBean blueMeshBean) {
        L.d("AddMeshDeviceModel meshdev", "retryAddMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        // A retry covers a single device, so it gets a fixed 50 timeout instead of the size-based
        // one in addMeshDevice.
        int pairTimeOut = 50;
        ArrayList<SearchDeviceBean> searchDeviceBeanList = new ArrayList<>();
        searchDeviceBeanList.add(searchDeviceBean);
        //二次进来的设备，可能是之前异常或者失败的设备，现在将失败，异常失败记录清空，以便重新记录
        failTryDevice.remove(searchDeviceBean.getMacAdress());
        failDevice.remove(searchDeviceBean.getMacAdress());

        // retryDevice is reset to hold only this MAC, so onFinish can tell whether this attempt
        // received any success or error callback.
        retryDevice.clear();
        retryDevice.add(searchDeviceBean.getMacAdress());

        // The activator needs a SigMeshBean, so blueMeshBean must be one at runtime or this cast
        // throws ClassCastException.
        SigMeshBean sigMeshBean = (SigMeshBean) (Object) blueMeshBean;

        TuyaSigMeshActivatorBuilder builder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(searchDeviceBeanList)
                .setSigMeshBean(sigMeshBean)
                .setTimeOut(pairTimeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        L.d("AddMeshDeviceModel meshdev", "subDevBean onSuccess mac: " + mac + "   " + deviceBean.getName());
                        // The success key is the device id and the MAC joined by a pipe, for
                        // example id "d1" and MAC "m1" give "d1|m1".
                        addDevice.add(deviceBean);
                        //移除失败设备
                        failDevice.remove(mac);
                        retryDevice.remove(mac);

                        resultSuccess(19, deviceBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String mac, String bluetoothErrorCode, String bluetoothErrorMsg) {
                        L.d("AddMeshDeviceModel meshdev", "config mesh error" + bluetoothErrorCode + " " + bluetoothErrorMsg);
                        // Removing the MAC here, before any branch, keeps onFinish from reporting
                        // this device a second time.
                        retryDevice.remove(mac);

                        // Error "103" stops the whole activator and is reported as code 23. Any
                        // other error fails only this MAC with code 20, and an empty MAC is
                        // dropped without being recorded.
                        if (bluetoothErrorCode.equals("103")) {
                            failDevice.add(mac);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23,
                                    bluetoothErrorCode, bluetoothErrorMsg);
                        } else {
                            if (TextUtils.isEmpty(mac)) return;
                            failDevice.add(mac);
                            resultSuccess(20, mac);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // configTime held the start time set just before the activator started,
                        // and from here on it holds the elapsed milliseconds.
                        configTime = System.currentTimeMillis() - configTime;
                        L.d("AddMeshDeviceModel meshdev", "config cost： " + configTime);

                        // A MAC still in retryDevice got neither onSuccess nor onError, so it is
                        // marked failed and reported with 20, unless it is already in failDevice.
                        if (searchDeviceBean != null && retryDevice.contains(searchDeviceBean.getMacAdress())
                                && !failDevice.contains(searchDeviceBean.getMacAdress())) {
                            failDevice.add(searchDeviceBean.getMacAdress());
                            retryDevice.remove(searchDeviceBean.getMacAdress());
                            resultSuccess(20,
                                    searchDeviceBean.getMacAdress());
                        }
                        // Code 22 is sent on every finish, after any per-device failure report.
                        resultSuccess(22, null);
                    }
                });
        // The start time must be set before startActivator, because onFinish subtracts it.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
        iTuyaBlueMeshActivator.startActivator();

    }

    @Override
    public SearchDeviceBean getFailBeanByMac(String mac) {
        // Linear scan that returns the first bean whose MAC matches, or null. TextUtils.equals
        // also treats two nulls as equal.
        for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
            if (TextUtils.equals(mac, searchDeviceBean.getMacAdress()))
                return searchDeviceBean;
        }
        return null;
    }

    @Override
    public void queryAndCreateMeshList(String meshName) {
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId(), new IRequestSigMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<SigMeshBean> blueMeshBeans) {
                // Only the first mesh in the list is used. Any others are ignored.
                if (blueMeshBeans == null || blueMeshBeans.isEmpty())
                    createMesh(meshName);
                else
                    resultSuccess(17, blueMeshBeans.get(0));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Error code "103" maps to result 23 and every other code maps to 18, the same
                // mapping createMesh uses.
                if (errorCode.equals("103")) {
                    resultError(23, errorCode, errorMsg);
                } else
                    resultError(18, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void createMesh(String meshName) {
        L.d("AddMeshDeviceModel meshdev", "createMesh:" + meshName);

        TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId())
                .createSigMesh(new ITuyaResultCallback<SigMeshBean>() {
                    @Override
                    public void onSuccess(SigMeshBean blueMeshBean) {
                        L.d("AddMeshDeviceModel meshdev", "createMesh success id:" + blueMeshBean.getMeshId() + " name：" + blueMeshBean.getName());

                        // A newly created mesh is reported with the same code 17 as an existing
                        // one, so a listener handles both cases the same way.
                        resultSuccess(17, blueMeshBean);

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e("AddMeshDeviceModel meshdev", "createMesh fail:" + errorCode + " " + errorMessage);
                        if (errorCode.equals("103")) {
                            resultError(23, errorCode, errorMessage);
                        } else
                            resultError(18, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void addMeshDevice(BlueMeshBean blueMeshBean) {

        L.d("AddMeshDeviceModel meshdev", "addMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        // The timeout grows by 30 for each device beyond three. For example, five found devices
        // give 100 + (5 - 3) * 30 = 160, and three or fewer keep 100.
        int pairTimeOut = 100;
        if (foundDevice.size() > 3) {
            pairTimeOut += (foundDevice.size() - 3) * 30;
        }
        SigMeshBean sigMeshBean = (SigMeshBean) (Object) blueMeshBean;

        TuyaSigMeshActivatorBuilder builder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setSigMeshBean(sigMeshBean)
                .setTimeOut(pairTimeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        L.d("AddMeshDeviceModel meshdev", "subDevBean onSuccess mac: " + mac);
                        // Unlike the retry path, a success here does not touch retryDevice.
                        addDevice.add(deviceBean);
                        //移除失败设备
                        failDevice.remove(mac);
                        resultSuccess(19, deviceBean.getDevId() + "|" + mac);

                    }

                    @Override
                    public void onError(String mac, String bluetoothErrorCode, String bluetoothErrorMsg) {
                        L.d("AddMeshDeviceModel meshdev", "config mesh error" + bluetoothErrorCode + " " + bluetoothErrorMsg);
                        // Here error "103" stops the activator and reports 23 without adding the
                        // MAC to failDevice.
                        if (bluetoothErrorCode.equals("103")) {
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23,
                                    bluetoothErrorCode, bluetoothErrorMsg);
                        } else {
                            if (TextUtils.isEmpty(mac)) return;
                            failDevice.add(mac);
                            resultSuccess(20, mac);
                        }
                    }

                    @Override
                    public void onFinish() {
                        configTime = System.currentTimeMillis() - configTime;
                        L.d("AddMeshDeviceModel meshdev", "mesh config cost： " + configTime);
                        // Each device returned by filterNoConfigDevcie is marked failed and
                        // reported with code 20 before the final code 22.
                        List<SearchDeviceBean> lastFilterList = filterNoConfigDevcie();
                        for (SearchDeviceBean searchDeviceBean : lastFilterList) {
                            failDevice.add(searchDeviceBean.getMacAdress());
                            resultSuccess(20, searchDeviceBean.getMacAdress());
                        }
                        resultSuccess(22, null);
                    }
                });
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
        iTuyaBlueMeshActivator.startActivator();

    }
}
