/*
 * Static helpers that wrap each configuration event in its model object and hand it to the
 * inherited send method. Callers pick a helper by event kind: page switch, success update, JS
 * bridge action, QR-code scan UUID, or closing activities.
 */
package com.tuya.smart.deviceconfig.base.eventbus.sender;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.eventbus.model.ActivityCloseEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.JsBridgeEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.QRCodeScanConfigEventModel;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class TuyaConfigEventSender extends EventSender {
    /**
     * Without a bundle the posted model's getBundle returns null.
     */
    public static void sendDevConfigChangePage(int nextStatus) {
        send(new DevConfigSwitchFragmentEventModel(nextStatus));
    }

    public static void sendDevConfigChangePage(int nextStatus, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(nextStatus, bundle));
    }

    public static void sendDevConfigSuccessUpdate() {
        send(new DevConfigSuccessUpdateEventModel());
    }

    public static void sendJsBridgeEvent(String actionString) {
        send(new JsBridgeEventModel(actionString));
    }

    public static void sendQRCodeScanConfigEvent(String uuid) {
        send(new QRCodeScanConfigEventModel(uuid));
    }

    /**
     * Builds the close model from a list of activity names.
     */
    public static void sentCloseOtherPageEvent(List<String> aliveActivitiesName) {
        send(new ActivityCloseEventModel(aliveActivitiesName));
    }

    /**
     * Builds the close model from one activity name instead of a list.
     */
    public static void sentCloseAllPageEvent(String ignoreActivitiesName) {
        send(new ActivityCloseEventModel(ignoreActivitiesName));
    }
}
