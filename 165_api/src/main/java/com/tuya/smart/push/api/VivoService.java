/*
 * Abstract micro-service with one check for whether this vendor's push is supported.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.service.MicroService;

public abstract class VivoService extends MicroService {
    public abstract boolean isSupportVivoPush();
}
