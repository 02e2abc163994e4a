/*
 * Microservice base that a discovery module extends to provide the ITyDiscover operations.
 */
package com.tuya.smart.deviceconfig.api;

import com.tuya.smart.api.service.MicroService;

public abstract class TyDeviceDiscoverService extends MicroService implements ITyDiscover {
}
