package com.tuya.smart.api.service;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

/**
 * Base of every micro-service. MicroServiceManagerImpl creates one instance per interface name from
 * the module config and calls onCreate once; onDestroy is for services that hold resources.
 */
public abstract class MicroService {

    /** The application the service runs in. */
    protected final Context mBase = MicroContext.getApplication();

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
