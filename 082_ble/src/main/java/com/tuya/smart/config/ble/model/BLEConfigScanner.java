/*
 * Wraps the BLE scanner SDK in a process-wide singleton that runs one timed scan at a time and
 * reports each newly seen, recognised device to a single OnScanListener. Each found result is
 * moved onto a dedicated thread and given an id from its advertising record. If that id has not
 * been seen, the result is converted by BLEConfigActionBusiness.queryScanData and passed to
 * onNewDevice. mIsScanning makes repeated start and stop calls do nothing. Adverts already seen
 * pass through again only after clearScanDeviceBean.
 */
package com.tuya.smart.config.ble.model;

import android.annotation.TargetApi;

import com.tuya.sdk.blescan.FilterTypeEnum;
import com.tuya.sdk.blescan.ITuyaBleScanner;
import com.tuya.sdk.blescan.LeScanResponse;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.ScanRequest;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.config.ble.api.OnScanListener;
import com.tuya.smart.config.ble.business.BLEConfigActionBusiness;
import com.tuya.smart.config.ble.utils.CByteUtils;
import com.tuya.smart.config.ble.utils.TuyaBeaconParser;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 配网扫描，负责扫描一个设备以后，就返回该设备的ScanDeviceBean
 * <p>
 * 使用步骤：
 * 实现 onNewDevice 方法 处理 数据
 * 如果需要停止扫描，则调用 stop()
 */
@TargetApi(18)
public class BLEConfigScanner {
    private static volatile BLEConfigScanner mInstance;

    /**
     * The duration given to every scan request; the field is not final, so it can be changed
     * before start.
     */
    protected static int TIME_OUT_SCAN = 90000;


    private boolean mIsScanning = false;//设备是否正在被扫描

    private OnScanListener mOnScanListener;

    private ITuyaBleScanner bleScanner;
    //已处理过的广播id，不会被重复处理
    private List<String> mAlwaysScanDevices;
    private BLEConfigActionBusiness mBusiness;
    /**
     * A single worker thread named bleConfigThread handles found devices one at a time and in the
     * order they arrive, off the SDK callback thread.
     */
    private io.reactivex.Scheduler observeOnSchedule = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "bleConfigThread");
        }
    }));

    private BLEConfigScanner() {
        bleScanner = TuyaBleScanner.newInstance(MicroContext.getApplication());
        // Wrapped as a synchronized list because the worker thread reads and adds to it while
        // other threads may clear it.
        mAlwaysScanDevices = Collections.synchronizedList(new ArrayList<String>());
        mBusiness = new BLEConfigActionBusiness();
    }


    private static final String TAG = "scan:ConfigScanner";


    /**
     * Double-checked locking: because the field is volatile, threads that skip the lock still see
     * a fully built instance.
     */
    public static BLEConfigScanner instance() {
        if (mInstance == null) {
            synchronized (BLEConfigScanner.class) {
                if (mInstance == null) {
                    mInstance = new BLEConfigScanner();
                }
            }
        }
        return mInstance;
    }


    /**
     * 根据蓝牙广播来获取唯一id，用于去重
     */
    private static String generateSearchResultId(byte[] scanRecord) {
        // When the parser returns nothing for 0xff, the whole record serves as the key; a null
        // record gives a null id, and that result is ignored.
        byte[] manufacturerData = TuyaBeaconParser.parserBeanMerge(0xff, scanRecord);
        if (manufacturerData == null) {
            manufacturerData = scanRecord;
        }
        if (manufacturerData != null) {
            return CByteUtils.byteToString(manufacturerData);
        }
        return null;
    }

    public void setOnScanListener(OnScanListener listener) {
        mOnScanListener = listener;
    }


    /**
     * 处理每个新的ScanLeBean
     * 根据蓝牙广播内容来判断重复。
     */
    private void onDeviceFoundedDeal(ScanLeBean device) {
        String searchResult = generateSearchResultId(device.scanRecord);
        if (searchResult != null) {
            // The id is recorded before parsing, so an advert that neither filter accepts is also
            // skipped on later sightings until the set is cleared.
            if (mAlwaysScanDevices.contains(searchResult)) {
                return;
            }
            mAlwaysScanDevices.add(searchResult);
            ScanDeviceBean scanDeviceBean = mBusiness.queryScanData(device);
            // When no listener is set, the id stays recorded anyway, so a device seen at that time
            // is not reported later.
            if (scanDeviceBean == null || mOnScanListener == null) {
                return;
            }
            L.i(TAG, "onDeviceFoundedDeal: address = " + device.address + " ,id = " + searchResult + "， name = " + device.name);
            mOnScanListener.onNewDevice(scanDeviceBean);

        }

    }

    /**
     * 开始扫描
     */
    public void start() {
        L.d(TAG, "start scan ... mIsScanning " + mIsScanning);
        // A second start during a scan is ignored, so only one request is ever outstanding.
        if (!mIsScanning) {
            mIsScanning = true;
            ScanRequest request = new ScanRequest.Builder()
                    .setDuration(TIME_OUT_SCAN)
                    .setType(FilterTypeEnum.ADD)
                    .setResponse(new LeScanResponse() {
                        @Override
                        public void onScanStart() {
                            L.d(TAG, "onSearchStarted() called");
                            mIsScanning = true;
                            if (mOnScanListener != null) {
                                mOnScanListener.onScanStart();
                            }
                        }

                        @Override
                        public void onScanCancel() {
                            L.d(TAG, "scan .... onSearchCanceled..");
                            mIsScanning = false;
                            if (mOnScanListener != null) {
                                mOnScanListener.onScanStop();
                            }
                        }

                        // The timed scan ending on its own calls onScanOver, while a cancel calls
                        // onScanStop; the model checks for an empty result only in onScanOver.
                        @Override
                        public void onScanStop() {
                            L.d(TAG, "scan .... onSearchStopped..");
                            mIsScanning = false;
                            if (mOnScanListener != null) {
                                mOnScanListener.onScanOver();
                            }
                        }

                        @Override
                        public void onDeviceFounded(ScanLeBean bean) {
                            // 切到单独的线程处理扫描结果
                            Observable.just(bean).observeOn(observeOnSchedule).subscribe(new Consumer<ScanLeBean>() {
                                @Override
                                public void accept(ScanLeBean scanLeBean) throws Exception {
                                    onDeviceFoundedDeal(scanLeBean);
                                }
                            });
                        }
                    })
                    .build();

            bleScanner.addScanRequest(request);
        }
    }


    /**
     * 停止扫描
     */
    public void stop() {
        L.d(TAG, "stop scan ... mIsScanning " + mIsScanning);
        // The flag is cleared before the SDK is asked to stop, so a repeated call does nothing.
        if (mIsScanning) {
            mIsScanning = false;
            bleScanner.stopScan();
        }
    }

    /**
     * Clearing the seen set lets previously reported adverts be processed and reported again.
     */
    public void clearScanDeviceBean() {
        mAlwaysScanDevices.clear();
    }
}
