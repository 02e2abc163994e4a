package com.tuya.smart.panel.firmware.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Reads the cloud's answer about a device's firmware modules. A module's upgradeStatus: 0 nothing offered, 1 a new
 * version is offered, 2 upgrading, 5 / 6 an NB-IoT device's upgrade task published / downloaded; its upgradeType:
 * 0 remind, 2 forced.
 */
public final class FirmwareUtils {
    public static final int STATUS_OFFERED = 1;
    public static final int STATUS_UPGRADING = 2;
    public static final int TYPE_REMIND = 0;
    public static final int TYPE_FORCE = 2;

    private FirmwareUtils() {
    }

    /** Some module is upgrading. */
    public static boolean isHardwareUpdatingByList(List<UpgradeInfoBean> list) {
        return anyStatus(list, STATUS_UPGRADING);
    }

    /** Some module of an NB-IoT device has its upgrade task published or downloaded. */
    public static boolean isNBDeviceStateByList(List<UpgradeInfoBean> list) {
        return anyStatus(list, 5) || anyStatus(list, 6);
    }

    /** Some module is offered a new version. */
    public static boolean hasHardwareUpdateByList(List<UpgradeInfoBean> list) {
        return anyStatus(list, STATUS_OFFERED);
    }

    /** Nothing offered and nothing upgrading: the firmware is up to date. */
    public static boolean isNoNewVersionByList(List<UpgradeInfoBean> list) {
        return !hasHardwareUpdateByList(list) && !isHardwareUpdatingByList(list) && !isNBDeviceStateByList(list);
    }

    /** The cloud forces this module's offer (also while it installs). */
    public static boolean isHardwareForced(UpgradeInfoBean info) {
        return info.getUpgradeType() == TYPE_FORCE
                && (info.getUpgradeStatus() == STATUS_OFFERED || info.getUpgradeStatus() == STATUS_UPGRADING);
    }

    public static boolean isHardwareForceByList(List<UpgradeInfoBean> list) {
        for (UpgradeInfoBean info : list) {
            if (isHardwareForced(info)) {
                return true;
            }
        }
        return false;
    }

    /** Some module's offer is one to remind of. */
    public static boolean isHardwareRemindByList(List<UpgradeInfoBean> list) {
        for (UpgradeInfoBean info : list) {
            if (info.getUpgradeStatus() == STATUS_OFFERED && info.getUpgradeType() == TYPE_REMIND) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyStatus(List<UpgradeInfoBean> list, int status) {
        for (UpgradeInfoBean info : list) {
            if (info.getUpgradeStatus() == status) {
                return true;
            }
        }
        return false;
    }
}
