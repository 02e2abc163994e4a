/*
 * Runs one Bluetooth LE scan and reports each newly seen device to a callback, together with its
 * product name and icon. startBlueScan stores the scan types and callback, then hands a setting
 * built from them to the SDK's BLE operator. Each scan result is checked by id against the list of
 * devices already seen; only new ones are recorded and looked up through BlueScanBusiness. Either
 * outcome of that lookup ends in addNewDevice, which calls the callback. stopBlueScan ends the
 * scan and empties the seen list, so ids can be reported again by a later scan.
 */
package com.tuya.smart.activator.bluescan;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

class BlueScanManager {

    private static final String TAG = "BlueScanManager";

    /**
     * Lower bound for the scan timeout in milliseconds, 60000, enforced in buildLeScanConfig.
     */
    public static final int DEFAULT_TIMEOUT = 1000 * 60;

    private BlueScanBusiness mBlueScanBusiness;

    /**
     * Devices seen since the last stopBlueScan, used to drop repeats by id.
     */
    private List<ScanDeviceBean> mDiscoverDeviceList = new ArrayList<>();

    private List<ScanType> mScanTypeList = new ArrayList<>();

    private OnScanCallback mScanCallback;


    private BlueScanManager() {
        mBlueScanBusiness = new BlueScanBusiness();
    }

    public static BlueScanManager init() {
        return new BlueScanManager();
    }

    /**
     * Compares ids with equals, so devices count as the same by id alone, whatever else the
     * results contain.
     */
    private boolean isInListNow(ScanDeviceBean scanDeviceBean) {
        if (mDiscoverDeviceList == null || mDiscoverDeviceList.isEmpty()) {
            return false;
        }
        for (ScanDeviceBean scanDeviceBean1 : mDiscoverDeviceList) {
            if (scanDeviceBean1.getId().equals(scanDeviceBean.getId())) {
                return true;
            }
        }
        return false;
    }

    public void startBlueScan(List<ScanType> scanTypeList, long timeoutMs, OnScanCallback onScanCallback) {

        // A null or empty type list starts nothing and leaves the earlier callback in place.
        if (scanTypeList == null || scanTypeList.isEmpty()) {
            return;
        }
        // Must be set before buildLeScanConfig runs, since that method reads the field rather than
        // taking the list as a parameter.
        mScanTypeList = scanTypeList;
        mScanCallback = onScanCallback;
        L.d(TAG, "------------- startBlueScan --------------");

        TuyaHomeSdk.getBleOperator().startLeScan(buildLeScanConfig(timeoutMs), new TyBleScanResponse() {
            @Override
            public void onResult(final ScanDeviceBean scanDeviceBean) {
                L.d(TAG, "scan device onResult: " + scanDeviceBean.toString());
                if (isInListNow(scanDeviceBean)) {
                    return;
                }
                // Recording the id before the product lookup returns means a repeat result
                // arriving while the request is pending is already dropped.
                mDiscoverDeviceList.add(scanDeviceBean);
                getProductInfo(scanDeviceBean);
            }
        });
    }

    private LeScanSetting buildLeScanConfig(long timeoutMs) {
        LeScanSetting.Builder builder = new LeScanSetting.Builder();
        //过滤重复广播
        builder.setRepeatFilter(true);
        //超过该时间将会停止扫描
        builder.setTimeout(timeoutMs < DEFAULT_TIMEOUT ? DEFAULT_TIMEOUT : timeoutMs);

        for (ScanType scanType : mScanTypeList) {
            builder.addScanType(scanType);
        }
        L.d(TAG, "scanType List : " + mScanTypeList.size());
        return builder.build();
    }

    private void getProductInfo(final ScanDeviceBean scanDeviceBean) {
        mBlueScanBusiness.getProductInfo(scanDeviceBean, new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProductInfoBean bizData, String s) {
                L.d(TAG, "onFailure: " + businessResponse.getErrorMsg());
                // A failed lookup still reports the device, with empty name and icon strings.
                addNewDevice(scanDeviceBean, "", "");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProductInfoBean bizData, String s) {
                L.d(TAG, "onSuccess: " + bizData.toString());
                addNewDevice(scanDeviceBean, bizData.getName(), bizData.getIcon());
            }
        });
    }

    /**
     * Synchronized on the manager, so deviceFound calls from separate lookup responses run one at
     * a time.
     */
    private synchronized void addNewDevice(ScanDeviceBean scanDeviceBean, String name, String iconUrl) {
        TyDiscoverDeviceData discoverDeviceData = new TyDiscoverDeviceData(scanDeviceBean, name, iconUrl);
        mScanCallback.deviceFound(discoverDeviceData);
    }

    public void stopBlueScan() {
        TuyaHomeSdk.getBleOperator().stopLeScan();

        L.d(TAG, "------------- stopBlueScan --------------");
        if (null != mDiscoverDeviceList) {
            mDiscoverDeviceList.clear();
            L.d(TAG, "------------- clearData --------------");

        }
    }

}
