/*
 * Callback given a service name through onFaild.
 */
package com.tuya.smart.api.service;

public interface ServiceEventListener {

    void onFaild(String serviceName);
}
