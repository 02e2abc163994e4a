package com.tuya.smart.rnplugin.tyrctpublicmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.syteno.stencil.event.type.BatteryEventModel;
import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * Hands the system's battery broadcasts on to the event bus as a charge in percent and a charging flag.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        TuyaSmartSdk.getEventBus().post(new BatteryEventModel(scale > 0 ? level * 100 / scale : 0, charging));
    }
}
