/*
 * Declares an abstract push service that starts a camera service from an intent and context, stops
 * it, and sends a notification for a device.
 */
package com.tuya.smart.ipc.panel.api;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsCameraPushService extends MicroService {

    public abstract void starTuyaCameraService(Intent intent, Context context);

    public abstract void stopTuyaCameraService();

    public abstract void sendNotification(Intent intent, Context ctx, String devId);


}
