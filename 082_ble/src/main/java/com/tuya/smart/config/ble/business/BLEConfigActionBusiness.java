/*
 * Turns a raw BLE scan result into a ScanDeviceBean and routes a chosen device to the
 * configuration screen that matches it. queryScanData tries the mesh filter first and then the
 * single-BLE filter, and parses the JSON string that either one returns. requestConfigByAction
 * picks a route from the provider name and config type, then finishes the calling Activity.
 * jumpToSuccessFragment opens the result page and passes the error details in a Bundle.
 */
package com.tuya.smart.config.ble.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.config.ble.action.MeshServiceManager;
import com.tuya.smart.config.ble.action.SingleBleServiceManager;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;

public class BLEConfigActionBusiness {

    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";
    private static final String KEY_SCAN_RESULT_ID = "id";
    /**
     * These three keys carry the device data string, help link and back mode to the mesh
     * configuration page.
     */
    private static final String KEY_SCAN_RESULT_DATA = "data";
    private static final String KEY_HELP_URL = "helpUrl";
    private static final String KEY_BACK_MODE = "backMode";

    public ScanDeviceBean queryScanData(ScanLeBean searchResult) {

        // When the mesh filter returns null, the single-BLE filter gets the same record without
        // the RSSI; when both return null, the scan result is dropped.
        String data = MeshServiceManager.scanDataFilter(searchResult.scanRecord, searchResult.name, searchResult.address, searchResult.rssi);
        if (data == null) {
            data = SingleBleServiceManager.scanFilter(searchResult.scanRecord, searchResult.name, searchResult.address);
        }
        if (data == null) {
            return null;
        }
        // Both filters return JSON text, and fastjson maps that text onto the bean's fields.
        return JSONObject.parseObject(data, ScanDeviceBean.class);
    }

    /**
     * 根据 device 的 provider 跳转对应的配网页面
     */
    public void requestConfigByAction(ScanDeviceBean scanDeviceBean, String data, Context context, String helpUrl, int backMode) {
        // The context must be an Activity, because it is cast and finished at the end of this
        // method whichever branch runs, even when no branch matches.
        if (scanDeviceBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
            /**
             * mesh 绑定, 跳转蓝牙配网页面
             */
            Bundle bundle = new Bundle();
            bundle.putString(KEY_SCAN_RESULT_DATA, data);
            bundle.putString(KEY_HELP_URL, helpUrl);
            bundle.putInt(KEY_BACK_MODE, backMode);
            // The mesh type sent is "sigmesh" only for the SIG together config type; any other
            // config type, including null, gets "bluemesh".
            if(TextUtils.equals(scanDeviceBean.getConfigType(),BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType())){
                //sig_mesh_together
                bundle.putString("mesh_type","sigmesh");
            }else {
                //blue_mesh_together
                bundle.putString("mesh_type","bluemesh");
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, "meshConfig", bundle).setRequestCode(912));
        } else if (scanDeviceBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
            if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
                // Only bit 0 of the flag decides support5G: a flag of 3 gives 3 & 1 = 1, which is
                // true, and a flag of 2 gives 0, which is false.
                boolean support5G = (scanDeviceBean.getFlag() & 0x01) == 1;
                WorkWifiChooseActivity.Companion.actionStart(context,
                        WorkWifiChooseActivity.WifiChooseType.BLUE_SCAN,
                        scanDeviceBean.getId(), support5G, -1, 0, ConfigModeEnum.BLE_WIFI);
            } else if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                // Single BLE devices skip Wi-Fi selection and go straight to the config-and-result
                // screen, with empty strings for the first three arguments; other single-BLE
                // config types open nothing but still finish the Activity.
                DeviceConfigAndResultActivity.Companion.actionStart(((Activity) context), "", "", "", scanDeviceBean.getId(), ConfigModeEnum.BLE);
            }
        }
        ((Activity) context).finish();
    }

    /**
     * Puts the five error fields under fixed keys and routes to the "ble_config_success" page for
     * a result with request code 915; null fields are stored as null.
     */
    public void jumpToSuccessFragment(Context context, String errorCode, String errorDevId, String errorMsg, String errorIconUrl, String errorName) {
        Bundle bundle = new Bundle();
        bundle.putString("key_error_code", errorCode);
        bundle.putString("key_error_devId", errorDevId);
        bundle.putString("key_error_msg", errorMsg);
        bundle.putString("key_error_iconUrl", errorIconUrl);
        bundle.putString("key_error_name", errorName);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "ble_config_success", bundle).setRequestCode(915));
    }

}
