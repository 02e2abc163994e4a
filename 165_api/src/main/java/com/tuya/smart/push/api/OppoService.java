/*
 * Abstract micro-service that reports whether this vendor's push is supported and offers hooks to
 * request notification permission or open notification settings.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.service.MicroService;

public abstract class OppoService extends MicroService {

    public abstract boolean isSupportOppoPush();

    public abstract void requestNotificationPermission();

    public abstract void openNotificationSetting();
}
