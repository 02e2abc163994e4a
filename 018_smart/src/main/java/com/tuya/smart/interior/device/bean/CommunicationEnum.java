/*
 * Names the device communication channels and maps each ordinal back to its constant through a
 * table built once at class load, so getEnum(3) gives BLE while 7 or -1 gives null.
 */
package com.tuya.smart.interior.device.bean;

import java.util.HashMap;
import java.util.Map;

public enum  CommunicationEnum {
    /**
     * 通讯方式lan
     */
    LAN,
    MQTT,
    HTTP,
    BLE,//蓝牙单模
    SIGMESH,
    TUYA_MESH,
    TY_BEACON;

    private static Map<Integer, CommunicationEnum> maps = new HashMap<>();

    static {
        for (CommunicationEnum dpTypeEnum : CommunicationEnum.values()) {
            maps.put(dpTypeEnum.ordinal(), dpTypeEnum);
        }
    }

    public static CommunicationEnum getEnum(int ordinalNumber) {
        return maps.get(Integer.valueOf(ordinalNumber));
    }
};
