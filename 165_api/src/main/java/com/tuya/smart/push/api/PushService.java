/*
 * Abstract contract for the main push micro-service. It covers push setup, binding after login and
 * unregistering, together with app and page lifecycle callbacks, custom event reporting and error
 * reporting.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

public abstract class PushService extends MicroService {

    public abstract void afterLoginBind();

    public abstract void initPush();

    public abstract void unRegister();
    
    public abstract void onAppStart(Context context);

    public abstract void onPageStart(String spm);

    public abstract void onPageEnd(String spm);

    public abstract void resume(Context context);

    public abstract void onPause(Context context);

    public abstract void exit(Context context);

    public abstract void eventContext(Context context, String eventId);

    /**
     * Each of the three event methods adds one argument to the one before: first a property map,
     * then an int. The shown code does not say what the int means.
     */
    public abstract void eventContextParam(Context context, String eventId, Map<String, String> prop);

    public abstract void eventContextParamValue(Context context, String eventId, Map<String, String> prop, int i);

    public abstract void reportError(Context context, Throwable e);

    public abstract void reportError(Context context, String errorMsg);
}
