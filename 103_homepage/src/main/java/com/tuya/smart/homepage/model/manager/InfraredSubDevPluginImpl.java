/*
 * Filters a home's device list for display. Devices whose capability differs from the checked
 * value pass through. The rest pass only when the device service reports them as shown for that
 * home.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public final class InfraredSubDevPluginImpl implements InfraredSubDevPlugin {

    private static final String TAG = "InfraredSubDevPluginImpl";

    private final AbsDeviceService mDeviceService;

    InfraredSubDevPluginImpl() {
        // Resolved once at construction. If the service is absent, every device with the checked
        // capability is dropped.
        mDeviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public List<DeviceBean> applyToDisplaySubDev(Long homeId, List<DeviceBean> originalList) {
        // Always a new list, so the caller's list is left unchanged; a null input gives an empty
        // list.
        List<DeviceBean> filterLeft = new ArrayList<>();
        if (originalList != null) {
            for (DeviceBean device : originalList) {
                // 8192 表示红外子设备
                if (device.getProductBean().getCapability() != 8192) {
                    filterLeft.add(device);
                } else {
                    L.i(TAG, String.format("devName:%s is infrared sub dev.", device.getName()));
                    if (mDeviceService != null) {
                        boolean shown = mDeviceService.getInfraredSubDevShownManager().getInfraredSubDevDisplaySettings(homeId, device.getDevId());
                        L.d(TAG, "infrared sub devName: " + device.getName() + ", shown: " + shown);
                        // Devices whose display setting is off are left out.
                        if (shown) {
                            filterLeft.add(device);
                        }
                    } else {
                        L.w(TAG, "unbelievable, AbsDeviceService impl not found!!!");
                    }
                }
            }
        }

        return filterLeft;
    }

}
