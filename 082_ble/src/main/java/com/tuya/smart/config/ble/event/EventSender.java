package com.tuya.smart.config.ble.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.config.ble.event.type.ConfigProcessEventModel;

/**
 * Static helper that posts configuration progress events on the SDK event bus. It has no
 * instances.
 */
public class EventSender {

    /**
     * 配网进度回调
     *
     * @param devId      设备id
     * @param uuid       设备uuid
     * @param deviceName 设备名称
     * @param status     配网状态 ConfigProcessEventModel.generate(int)
     * @param msg        配网消息
     */
    public static void sendConfigProcess(String devId, String uuid, String deviceName, int status, String code, String msg, ConfigErrorBean errorBean) {
        // The status is mapped through generate, so only 1 becomes SUCCESS. For example, 0 or 3 is
        // posted as FAIL.
        send(new ConfigProcessEventModel(devId, uuid, deviceName, ConfigProcessEventModel.generate(status), code, msg, errorBean));
    }

    private static void send(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    private EventSender() {

    }
}
