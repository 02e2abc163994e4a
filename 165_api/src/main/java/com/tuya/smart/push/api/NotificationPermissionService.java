/*
 * Abstract micro-service with one hook that checks notification permission for the given Context.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class NotificationPermissionService extends MicroService {
    public abstract void permissionCheck(Context context);
}
