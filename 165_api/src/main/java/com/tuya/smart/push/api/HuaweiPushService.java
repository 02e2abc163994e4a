/*
 * Abstract micro-service for one vendor channel: it parses a push Intent into a PushBean, then
 * acts on that bean through huaweiJump.
 */
package com.tuya.smart.push.api;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;

public abstract class HuaweiPushService extends MicroService  {
    public abstract PushBean parseIntent(Intent data);

    public abstract void huaweiJump(PushBean temp);
}
