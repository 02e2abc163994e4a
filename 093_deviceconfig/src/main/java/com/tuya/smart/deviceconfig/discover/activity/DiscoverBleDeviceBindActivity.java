/*
 * Hosts the BLE bind step for one device. startBind carries the device uuid in the intent, and
 * initData reads it back and adds a DiscoverBleDeviceBindFragment built from it into the bind
 * container.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverBleDeviceBindFragment;
import com.syteno.stencil.base.fragment.BaseFragment;

public class DiscoverBleDeviceBindActivity extends ConfigBaseActivity {
    private static final String BLE_UUID = "ble_uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discover_ble_device_bind;
    }

    /**
     * Does nothing for a null activity; a null uuid is passed through as is and reaches the
     * fragment as null.
     */
    public static void startBind(Activity activity, String uuid) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DiscoverBleDeviceBindActivity.class);
        intent.putExtra(BLE_UUID, uuid);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Uses the same key that startBind writes; without that extra the value is null.
            String uuid = intent.getStringExtra(BLE_UUID);
            DiscoverBleDeviceBindFragment deviceBindFragment = DiscoverBleDeviceBindFragment.newInstance(uuid);
            addFragment(deviceBindFragment);
        }
    }

    private void addFragment(BaseFragment baseFragment) {
        if (baseFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Tagged with the fragment's toString and committed even if the activity's state is
        // already saved.
        fragmentTransaction.add(R.id.rl_ty_device_bind_content, baseFragment, baseFragment.toString()).commitAllowingStateLoss();

    }
}
