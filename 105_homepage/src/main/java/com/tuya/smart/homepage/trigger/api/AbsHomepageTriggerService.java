package com.tuya.smart.homepage.trigger.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.trigger.api.enums.DeviceTriggerEnum;
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback;

/**
 * Lets other modules act when the home page reaches a point of its device list (e.g. the devices
 * of a home are ready), and hands the permission answers the home page's screen receives to the
 * callbacks registered here.
 */
public abstract class AbsHomepageTriggerService extends MicroService {

    public abstract void fireDevicesTrigger(Activity activity, HomeBean homeBean, DeviceTriggerEnum trigger);

    public abstract void registerRequestPermissionsResultCallback(PermissionResultCallback callback);

    public abstract void unregisterRequestPermissionsResultCallback(PermissionResultCallback callback);
}
