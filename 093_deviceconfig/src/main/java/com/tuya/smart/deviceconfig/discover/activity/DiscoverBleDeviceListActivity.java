/*
 * Lists BLE devices found by a scan and sends the tapped one to the matching setup flow.
 * getListData rebuilds the devices from JSON strings in the intent and also stores the Wi-Fi
 * details that onItemClick later reads. Wi-Fi capable devices go either straight to config with
 * the stored network or to a network picker, other devices go to the plain BLE bind page, and the
 * list closes once a route is started.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DiscoverBleDeviceListActivity extends DiscoverBaseDeviceListActivity {
    /**
     * This field and the three below are filled only as a side effect of getListData, not in
     * onCreate.
     */
    private String ssid;
    private String pass;
    private String token;
    private boolean hasInputWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDeviceList();
    }

    @NotNull
    @Override
    public List<DiscoverDataBean> getListData() {
        Intent intent = getIntent();
        if (intent != null) {
            hasInputWifi = intent.getBooleanExtra("ble_scan_device_has_input_wifi", false);
            ssid = intent.getStringExtra("ssid");
            pass = intent.getStringExtra("password");
            token = intent.getStringExtra("token");
            List<DiscoverDataBean> list = new ArrayList<>();
            List<String> discoverBeanStringList = intent.getStringArrayListExtra("ble_scan_device_list");
            // Each entry is one device serialised as JSON by the scan popup; a missing or empty
            // list yields an empty result rather than null.
            if (discoverBeanStringList != null && discoverBeanStringList.size() > 0) {
                for (String deviceBeanString : discoverBeanStringList) {
                    DiscoverDataBean discoverBean = JSON.parseObject(deviceBeanString, DiscoverDataBean.class);
                    list.add(discoverBean);
                }
            }
            return list;
        }
        return Collections.emptyList();
    }

    @Override
    public void onItemClick(@NotNull DiscoverDataBean discoverBean) {
        if (TextUtils.equals(discoverBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
            if (hasInputWifi) {
                // The password may be empty, but a missing ssid or token returns here without
                // finish, which leaves the list open.
                if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) {
                    return;
                }
                ConfigConstant.setIsFrombleWifiScanPop(false);
                DeviceConfigAndResultActivity.Companion.actionStart(this, ssid, pass, token, discoverBean.getUuid(), ConfigModeEnum.BLE_WIFI);
            } else {
                ConfigConstant.setIsFrombleWifiScanPop(true);
                // Bit 0 of the flag marks 5 GHz Wi-Fi: flag 3 gives 3 & 1 = 1, so true, while flag
                // 2 gives 0, so false.
                boolean is5GWifi = (discoverBean.getFlag() & 1) == 1;
                WorkWifiChooseActivity.Companion.actionStart(this, WorkWifiChooseActivity.WifiChooseType.LIST_SEARCH, discoverBean.getUuid(), is5GWifi);
            }
        } else {
            DiscoverBleDeviceBindActivity.startBind(this, discoverBean.getUuid());
        }
        finish();
    }
}
