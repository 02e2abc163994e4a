package com.tuya.smart.deviceconfig.auto.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceGatewayBean;

/**
 * Picks the gateway that searches for sub-devices on the auto-discover page: the choice goes back to that page
 * (selectedGatewayId, selectedGatewayName) instead of starting a pairing.
 */
public class ScanConfigSubChooseGatewayActivity extends DeviceGatewayChooseActivity {

    @Override
    protected void initView() {
        super.initView();
        mConfirmView.setOnClickListener(v -> {
            String id = mSelectedGatewayId;
            String name = mSelectedGatewayName;
            if (TextUtils.isEmpty(id) && !gatewayBeanList.isEmpty() && gatewayBeanList.get(0).isOnline()) {
                DeviceGatewayBean first = gatewayBeanList.get(0);
                id = first.getDevId();
                name = first.getDevName();
            }
            if (TextUtils.isEmpty(id)) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("selectedGatewayId", id);
            data.putExtra("selectedGatewayName", name);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }
}
