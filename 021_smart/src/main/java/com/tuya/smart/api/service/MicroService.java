package com.tuya.smart.api.service;

/**
 * Base of every micro-service. MicroServiceManagerImpl creates one instance per interface name from
 * the module config and calls onCreate once; onDestroy is for services that hold resources.
 */
public abstract class MicroService {

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
