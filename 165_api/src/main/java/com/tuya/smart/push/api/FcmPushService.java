/*
 * Abstract micro-service for the FCM channel. It reports Google service support as an int, turns
 * an Intent into a PushBean, and acts on that bean through jump.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;

public abstract class FcmPushService extends MicroService {

    public abstract int isSupportGoogleService(Context context);

    public abstract PushBean parseIntent(Intent intent);

    public abstract void jump(PushBean bean);

}
