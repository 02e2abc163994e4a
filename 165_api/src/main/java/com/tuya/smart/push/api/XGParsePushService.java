/*
 * Abstract micro-service that parses a push Intent into a PushBean, then acts on that bean through
 * xgJump.
 */
package com.tuya.smart.push.api;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;

public abstract class XGParsePushService extends MicroService {

    public abstract PushBean parseIntent(Intent intent);

    public abstract void xgJump(PushBean dataBean);

}
