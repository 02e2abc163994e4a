/*
 * Keeps the list of BLE devices found while scanning for configuration, and starts configuration
 * for one chosen device or a batch. It registers itself as the listener of the shared
 * BLEConfigScanner singleton, so each new model replaces the earlier listener. Each new device is
 * de-duplicated by id, stored, and reported through resultSuccess. Starting configuration stops
 * the scan, hands the data to BLEConfigActionBusiness for routing, and posts message 1015 on the
 * handler after 500 ms.
 */
package com.tuya.smart.config.ble.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.config.ble.api.OnScanListener;
import com.tuya.smart.config.ble.business.BLEConfigActionBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙配网配网状态具体实现
 * (扫描+配网)
 */
public class BLEConfigConfigModel extends BaseModel implements IBLEConfigModel {

    /**
     * The single-bean startConfig always passes BACK_SCAN_MODE; the list variant passes the
     * caller's value.
     */
    public static final int BACK_SCAN_MODE = 1;
    public static final int BACK_HOME_MODE = 2;
    private final static String TAG = "BLEConfigConfigModel";
    private BLEConfigScanner mBLEConfigScanner;
    private List<ScanDeviceBean> mData;
    private BLEConfigActionBusiness mBusiness;
    private String helpUrl = "";

    public BLEConfigConfigModel(Context context, String helpUrl, SafeHandler handler, List<ScanDeviceBean> data) {
        super(context, handler);
        //缓存的蓝牙数据
        this.mData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        mBusiness = new BLEConfigActionBusiness();
        mBLEConfigScanner = BLEConfigScanner.instance();
        mBLEConfigScanner.setOnScanListener(new OnScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onNewDevice(ScanDeviceBean bean) {
                BLEConfigConfigModel.this.addBean(bean);
            }

            @Override
            public void onScanStop() {

            }

            @Override
            public void onScanOver() {
                // When a scan ends with nothing collected, message 1018 is reported with no
                // payload.
                if (mData.isEmpty()) {
                    resultSuccess(1018, null);
                }
            }
        });
        this.helpUrl = helpUrl;
    }


    /**
     * Runs on the scanner's worker thread. It is synchronized so that the duplicate check and the
     * add cannot interleave with removeAll or clear. A bean whose id is already stored is dropped,
     * so 1013 fires once per id.
     */
    private synchronized void addBean(ScanDeviceBean scanResult) {
        if (scanResult == null) return;
        for (ScanDeviceBean bean : mData) {
            if (TextUtils.equals(bean.getId(), scanResult.getId())) {
                return;
            }
        }
        mData.add(scanResult);
        resultSuccess(1013, scanResult);
    }

    //----------实现IBLEConfigModel----------
    @Override
    public void startConfig(ScanDeviceBean gwBean) {
        mBLEConfigScanner.stop();
        mBusiness.requestConfigByAction(gwBean, gwBean.getData(), mContext, helpUrl, BACK_SCAN_MODE);
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void startConfig(List<ScanDeviceBean> list, String configType, int backType) {
        // The single type sends only the first device's data string; any other type sends a JSON
        // array of every device's data, so two devices with data a and b give ["a","b"].
        String data = "";
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            if (!list.isEmpty()) {
                data = list.get(0).getData();
            }
        } else {
            ArrayList<String> dataList = new ArrayList<>();
            for (ScanDeviceBean scanDeviceBean : list) {
                dataList.add(scanDeviceBean.getData());
            }
            data = JSON.toJSONString(dataList);
        }
        synchronized (this) {
            mData.removeAll(list);
        }
        // Only the first device's provider and config type choose the route; the other devices
        // contribute only to the data string.
        mBusiness.requestConfigByAction(list.get(0), data, mContext, helpUrl, backType);
        mBLEConfigScanner.stop();
        clearData();
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void jumpToSuccessFragment(String productID, String errorCode, String errorDevId, String errorMsg, String errorIconUrl, String errorName) {
        mBLEConfigScanner.stop();
        clearData();
        mBusiness.jumpToSuccessFragment(mContext, errorCode, errorDevId, errorMsg, errorIconUrl, errorName);
    }

    @Override
    public void clearData() {
        synchronized (this) {
            mData.clear();
        }
        // Also resets the scanner's set of seen adverts, so the same devices can be reported again
        // on the next scan.
        mBLEConfigScanner.clearScanDeviceBean();
    }

    @Override
    public void requestScan() {
        mBLEConfigScanner.start();
    }

    @Override
    public List<ScanDeviceBean> getBLEDevList() {
        // Returns the live list, not a copy, so callers see later additions made on the scanner
        // thread.
        return mData;
    }

    @Override
    public void onDestroy() {
        // Only stops scanning; this model stays registered as the singleton scanner's listener.
        mBLEConfigScanner.stop();
    }

    @Override
    public void setBindData(String id) {
        // Marks every stored bean whose id matches; when nothing matches, nothing changes.
        for (ScanDeviceBean bean : mData) {
            if (bean.getId().equals(id)) {
                bean.setIsbind(true);
            }
        }
    }
}
