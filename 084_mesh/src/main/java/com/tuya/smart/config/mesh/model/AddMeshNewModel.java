/*
 * Extends the mesh adding model so it can restore earlier results and retry one failed device at a
 * time. The restoring constructor replaces the inherited added, failed and retryable collections
 * with saved lists. The lookups map identifiers in failDevice, failTryDevice and retryDevice back
 * to scanned beans by comparing them with getMacAdress over foundDeviceTemp. retryAddMeshDevice
 * moves one device out of the failure sets into retryDevice and runs a one-device activator. Its
 * callbacks then move the device into addDevice, or back into failDevice and possibly
 * failTryDevice.
 */
package com.tuya.smart.config.mesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Mesh状态新的添加model
 */
public class AddMeshNewModel extends AddMeshDeviceModel {

    /**
     * 正在重试的设备
     */
    protected Set<String> retryDevice = new HashSet<>();

    /**
     * 网关激活器构造
     *
     * @param context
     * @param handler
     */
    public AddMeshNewModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, handler, foundDevice);
    }

    /**
     * Restores a previous session. Clearing first makes the saved lists replace, rather than
     * extend, the empty collections built by the superclass.
     */
    public AddMeshNewModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevice,
                           ArrayList<DeviceBean> addList,
                           ArrayList<String> failList,
                           ArrayList<String> failTryList) {
        super(context, handler, foundDevice);
        addDevice.clear();
        failDevice.clear();
        failTryDevice.clear();
        addDevice.addAll(addList);
        failDevice.addAll(failList);
        failTryDevice.addAll(failTryList);
    }

    public List<SearchDeviceBean> getAddFailDevice() {
        List<SearchDeviceBean> failDeviceList = new ArrayList<>();
        // This is a nested scan of failures against foundDeviceTemp. A MAC with no scanned bean is
        // skipped, and a MAC that appears twice in the scan list yields both beans.
        for (String macs : failDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(macs)) {
                    failDeviceList.add(searchDeviceBean);
                }
            }
        }
        return failDeviceList;
    }

    /**
     * The result usually holds at most one bean, because retryAddMeshDevice clears retryDevice
     * before adding its single device.
     */
    public List<SearchDeviceBean> getRetryDevice() {
        List<SearchDeviceBean> retryDeviceList = new ArrayList<>();
        for (String macs : retryDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(macs)) {
                    retryDeviceList.add(searchDeviceBean);
                }
            }
        }
        return retryDeviceList;
    }


    public List<SearchDeviceBean> getAddFailTryDevice() {
        List<SearchDeviceBean> failTryDeviceList = new ArrayList<>();
        for (String macs : failTryDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(macs)) {
                    failTryDeviceList.add(searchDeviceBean);
                }
            }
        }
        return failTryDeviceList;
    }

    /**
     * The comparison uses TextUtils.equals, so null values do not throw. It returns true only if
     * the bean's MAC was marked retryable.
     */
    public boolean isTryFailDevice(SearchDeviceBean failBean) {
        for (String macs : failTryDevice) {
            if (TextUtils.equals(macs, failBean.getMacAdress())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 过滤未被配网的设备。这里不能通过addDevice的设备数量来计算。一般的，因为重试添加里不清楚添加结果。
     * 为了保证所有未被配进去的设备都重试添加，返回范围具有一定冗余，并不准确
     *
     * @return
     */
    public List<SearchDeviceBean> filterNoConfigDevcie() {
        List<SearchDeviceBean> filterDeviceList = new ArrayList<>();
        // Skips the first progress entries of the scan list and counts the retrying device as
        // settled. For example, with 10 scanned, 3 added, 2 failed and 1 retrying, progress is 6
        // and indices 6 to 9 are returned. A progress at or past the list size returns an empty
        // list.
        int progress = getConfigProgress() + retryDevice.size();
        for (int i = progress; i < foundDeviceTemp.size(); i++) {
            filterDeviceList.add(foundDeviceTemp.get(i));

        }
        return filterDeviceList;
    }

    /**
     * 重试
     *
     * @param searchBean
     * @param blueMeshBean
     */
    public void retryAddMeshDevice(SearchDeviceBean searchBean, BlueMeshBean blueMeshBean) {

        L.d(TAG, "retryAddMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        // A single device gets a fixed timeout of 50, half the base that addMeshDevice uses.
        int timeOut = 50;
        ArrayList<SearchDeviceBean> retryDeviceList = new ArrayList<>();
        retryDeviceList.add(searchBean);
        // Taking the device out of both failure sets before starting keeps getConfigProgress from
        // counting it while it is being retried.
        failTryDevice.remove(searchBean.getMacAdress());
        failDevice.remove(searchBean.getMacAdress());
        // Only one retrying device is tracked, so starting a retry forgets any earlier one.
        retryDevice.clear();
        retryDevice.add(searchBean.getMacAdress());
        TuyaBlueMeshActivatorBuilder tuyaBlueMeshActivatorBuilder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(retryDeviceList)
                .setVersion("1.0")
                .setBlueMeshBean(blueMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String meshId, DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + meshId + "   " + deviceBean.getName());
                        addDevice.add(deviceBean);
                        failDevice.remove(meshId);
                        retryDevice.remove(meshId);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_SUCC, deviceBean.getDevId() + "|" + meshId);
                    }

                    @Override
                    public void onError(String meshId, String errorCode, String errorMsg) {
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                        // The entry is removed by the bean's MAC rather than by the callback's
                        // meshId, so it is cleared even when meshId is empty.
                        retryDevice.remove(searchBean.getMacAdress());
                        if (errorCode.equals("103")) {
                            failDevice.add(meshId);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMsg);
                        } else if (TextUtils.isEmpty(meshId)) {
                            return;
                        } else {
                            // Retries treat "20011" and "20013" as retryable as well as "20019",
                            // which is wider than the first run.
                            if (errorCode.equals("20019") || errorCode.equals("20011") || errorCode.equals("20013")) {
                                failTryDevice.add(meshId);
                            }
                            failDevice.add(meshId);
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, meshId);
                        }
                    }

                    @Override
                    public void onFinish() {
                        configTime = System.currentTimeMillis() - configTime;
                        L.d(TAG, "mesh config cost： " + configTime);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });

        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(tuyaBlueMeshActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }

    /**
     * Returns the first scanned bean whose MAC equals devMac, or null if none does.
     */
    public SearchDeviceBean getFailBeanByMac(String devMac) {
        for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
            if (TextUtils.equals(devMac, searchDeviceBean.getMacAdress())) {
                return searchDeviceBean;
            }
        }
        return null;
    }
}
