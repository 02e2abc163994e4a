/*
 * A singleton that runs a BLE scan through the home SDK, looks up the product name and icon for
 * each result, caches the enriched device, and notifies registered listeners. It keeps two
 * parallel caches and listener lists: one for every device and one for devices whose config type
 * is Wi-Fi. Each listener list is called only once per scan session, guarded by a flag. clearCache
 * resets both caches and both flags, and it runs on start and on stop. Afterwards, popResponseView
 * opens the device list route, and startBleWifiAction starts Wi-Fi configuration with the cached
 * Wi-Fi devices.
 */
package com.tuya.smart.deviceconfig.discover;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.api.IResponse;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.event.DeviceScanSender;
import com.tuya.smart.deviceconfig.utils.BluetoothUtils;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleScanServiceManager {
    private static final String TAG = "BleScanServiceManager";

    public static final String BLE_SCAN_DEVICE_LIST = "ble_scan_device_list";
    public static final String BLE_SCAN_DEVICE_HAS_INPUT_WIFI = "ble_scan_device_has_input_wifi";
    /**
     * 2 * 60 * 1000 = 120000 ms, so each scan started by startDeviceScan times out after two
     * minutes.
     */
    private static final int SCAN_TIME_OUT = 2 * 60 * 1000;

    /**
     * The instance is created eagerly, so the first use of the class also runs the constructor's
     * Wifi.INSTANCE.init.
     */
    private static BleScanServiceManager mBleScanServiceManager = new BleScanServiceManager();

    /**
     * hasNotify is set once the general listeners have been called for the current session, and it
     * is cleared only by clearCache.
     */
    private boolean hasNotify;
    private boolean hasBleWifiNotify;
    private List<DiscoverDataBean> cacheDeviceList;
    private List<DiscoverDataBean> cacheBleWifiDeviceList;
    private TyBleScanResponse scanResponse;
    private List<IResponse> callBacks;
    private List<IResponse> bleWifiCallBacks;

    private BleScanServiceManager() {
        L.d(TAG, "initBleScanSeviceManager");
        // CopyOnWriteArrayList lets popResponseView and startBleWifiAction iterate a snapshot
        // while network callbacks append devices, without ConcurrentModificationException.
        cacheDeviceList = new CopyOnWriteArrayList<>();
        cacheBleWifiDeviceList = new CopyOnWriteArrayList<>();
        callBacks = new CopyOnWriteArrayList<>();
        bleWifiCallBacks = new CopyOnWriteArrayList<>();
        scanResponse = new TyBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                // Each scan result first triggers a network lookup. A device is cached only when
                // that lookup answers, so the cache follows the order of responses, not the order
                // of scan results.
                getProductInfo(bean);
            }
        };
        Wifi.INSTANCE.init(TuyaSdk.getApplication());
    }

    public static BleScanServiceManager getInstance() {
        return mBleScanServiceManager;
    }

    public synchronized void registerBleScanResponseListener(IResponse callBack) {
        callBacks.add(callBack);
    }

    public synchronized void unRegisterBleScanResponseListener(IResponse callBack) {
        if (callBacks.contains(callBack)) {
            callBacks.remove(callBack);
        }
    }

    public void registerBleAndWifiScanResponseListener(IResponse callBack) {
        bleWifiCallBacks.add(callBack);
    }

    public void unRegisterBleAndWifiScanResponseListener(IResponse callBack) {
        if (bleWifiCallBacks.contains(callBack)) {
            bleWifiCallBacks.remove(callBack);
        }
    }

    public void startBleScan() {
        if (!ConfigConstant.isSupportBluetooth())
            return;
        // The caches and flags are cleared before scanning, so a new session starts empty and can
        // notify listeners again.
        clearCache();
        startDeviceScan();
    }


    public void stopBleScan() {
        if (!ConfigConstant.isSupportBluetooth())
            return;
        TuyaHomeSdk.getBleOperator().stopLeScan();
        clearCache();
    }

    private void startDeviceScan() {
        // If Bluetooth is off or fine location permission is missing, this returns silently, but
        // the caches have already been cleared by startBleScan.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            return;
        }
        if (!PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, TuyaSdk.getApplication())) {
            return;
        }
        TuyaHomeSdk.getBleOperator().startLeScan(SCAN_TIME_OUT, ScanType.SINGLE, scanResponse);
    }


    private void getProductInfo(final ScanDeviceBean bean) {
        ConfigBusiness business = new ConfigBusiness();
        business.getProductInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String s) {
                // A failed lookup still adds the device, with an empty name and icon, so it is not
                // dropped from the results.
                addNewDevice(bean, "", "");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String s) {
                addNewDevice(bean, productInfoBean.getName(), productInfoBean.getIcon());
            }
        });
    }


    /**
     * This method is synchronized with clearCache, so appending to the cache and the check-and-set
     * of each notify flag cannot interleave with a reset or with another result.
     */
    private synchronized void addNewDevice(ScanDeviceBean scanDeviceBean, String productName, String iconUrl) {
        DiscoverDataBean bleScanDataBean = new DiscoverDataBean();
        bleScanDataBean.copyOf(scanDeviceBean, productName, iconUrl);
        cacheDeviceList.add(bleScanDataBean);

        // Devices with the Wi-Fi config type are added to both caches.
        if (TextUtils.equals(bleScanDataBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
            cacheBleWifiDeviceList.add(bleScanDataBean);
            // Trace for results A (BLE only), then B (Wi-Fi), then C (Wi-Fi), with listeners in
            // both lists. A calls the general listeners. B calls the Wi-Fi listeners and is then
            // sent through DeviceScanSender. C returns here and skips the general step below.
            if (hasBleWifiNotify) {
                return;
            } else {
                // If no Wi-Fi listener is registered, the flag stays false, and the next Wi-Fi
                // device tries the notification again.
                if (bleWifiCallBacks != null && !bleWifiCallBacks.isEmpty()) {
                    for (IResponse response : bleWifiCallBacks) {
                        response.onResponse();
                    }
                    hasBleWifiNotify = true;
                }
            }
        }

        // After the first notification, each further device is pushed on its own through
        // DeviceScanSender instead of calling the listeners again.
        if (hasNotify) {
            DeviceScanSender.sendConfigProcess(bleScanDataBean);
        } else {
            // onResponse carries no device data. The device itself remains only in the cache.
            if (callBacks != null && !callBacks.isEmpty()) {
                for (IResponse response : callBacks) {
                    response.onResponse();
                }
                hasNotify = true;
            }
        }
    }


    public void popResponseView() {
        // Each cached device is serialized to a JSON string and passed under BLE_SCAN_DEVICE_LIST
        // to the "discover_ble_scan" route.
        if (cacheDeviceList.isEmpty())
            return;
        ArrayList<String> arrayList = new ArrayList<>();
        for (DiscoverDataBean bean : cacheDeviceList) {
            arrayList.add(JSON.toJSONString(bean));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BLE_SCAN_DEVICE_LIST, arrayList);
        UrlRouter.execute(UrlRouter.makeBuilder(TuyaSdk.getApplication(), "discover_ble_scan", bundle));
    }


    public void startBleWifiAction(Activity context, String ssid, String password, String token) {
        if (!ConfigConstant.isSupportBluetooth())
            return;

        // The SSID and token must be non-empty, but the password is not checked.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token))
            return;
        if (cacheBleWifiDeviceList.size() == 0)
            return;
        // With exactly one Wi-Fi device, configuration starts directly for its uuid in BLE_WIFI
        // mode. With two or more, the list activity opens with the devices as JSON, the
        // credentials, and the has-input-Wi-Fi flag.
        if (cacheBleWifiDeviceList.size() == 1) {
            ConfigConstant.setIsFrombleWifiScanPop(false);
            DeviceConfigAndResultActivity.Companion.actionStart(context, ssid, password, token, cacheBleWifiDeviceList.get(0).getUuid(), ConfigModeEnum.BLE_WIFI);
        } else {
            ArrayList<String> arrayList = new ArrayList<>();
            for (DiscoverDataBean bean : cacheBleWifiDeviceList) {
                arrayList.add(JSON.toJSONString(bean));
            }
            Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
            intent.putStringArrayListExtra(BLE_SCAN_DEVICE_LIST, arrayList);
            intent.putExtra(BLE_SCAN_DEVICE_HAS_INPUT_WIFI, true);
            intent.putExtra("ssid", ssid);
            intent.putExtra("password", password);
            intent.putExtra("token", token);
            ActivityUtils.startActivity(context, intent, 3, false);
        }
    }


    private synchronized void clearCache() {
        cacheDeviceList.clear();
        cacheBleWifiDeviceList.clear();
        hasNotify = false;
        hasBleWifiNotify = false;
    }

}
