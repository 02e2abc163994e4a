/*
 * Shows the found-devices popup. The window spans the screen width but only wraps its height, and
 * initFragment passes the scan list from the intent, still as JSON strings, to a
 * DiscoverBleDeviceFragment.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.tuya.smart.deviceconfig.discover.fragment.DiscoverBleDeviceFragment;

import java.util.ArrayList;

public class DiscoverBleScanDeviceActivity extends DiscoverDeviceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initFragment() {
        // Stays an empty list only when there is no intent; otherwise it takes whatever the extra
        // holds.
        ArrayList<String> listData = new ArrayList<>();
        if (getIntent() != null) {
            listData = getIntent().getStringArrayListExtra("ble_scan_device_list");
        }
        DiscoverBleDeviceFragment discoverDeviceFragment = DiscoverBleDeviceFragment.newInstance(listData);
        addFragment(discoverDeviceFragment);
    }
}
