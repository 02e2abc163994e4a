/*
 * Static forwarders that pass group and device changes to the device service: a group dissolved,
 * added or renamed, and a device removed or renamed. Each call looks the service up again. When no
 * service is registered the call does nothing, so the notification is dropped without an error.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

public class DeviceServiceManager {

    private DeviceServiceManager() {

    }

    public static void onGroupDissolved(long groupId) {
        // The lookup runs on every call and is not cached, so a service registered after this
        // class is first used is still reached.
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (null == deviceService) {
            return;
        }
        deviceService.onGroupDissolved(groupId);
    }

    public static void onDeviceRemoved(String devId) {
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (null == deviceService) {
            return;
        }
        deviceService.onDeviceRemoved(devId);
    }

    public static void onGroupNameChanged(long groupId, String newName) {
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (null == deviceService) {
            return;
        }
        deviceService.onGroupNameChanged(groupId, newName);
    }

    public static void onDeviceNameChanged(String devId, String newName) {
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (null == deviceService) {
            return;
        }
        deviceService.onDeviceNameChanged(devId, newName);
    }

    public static void onGroupAdd(long groupId) {
        AbsDeviceService deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (null == deviceService) {
            return;
        }
        deviceService.onGroupAdd(groupId);
    }
}
