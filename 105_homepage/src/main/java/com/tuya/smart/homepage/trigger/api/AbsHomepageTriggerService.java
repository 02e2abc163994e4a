package com.tuya.smart.homepage.trigger.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.trigger.api.enums.DeviceTriggerEnum;

/**
 * Lets other modules act when the home page reaches a point of its device list (e.g. the devices
 * of a home are ready).
 */
public abstract class AbsHomepageTriggerService extends MicroService {

    public abstract void fireDevicesTrigger(Activity activity, HomeBean homeBean, DeviceTriggerEnum trigger);
}
