package com.tuya.smart.homepage.device.list.api

/**
 * The options a device list is generated with ([AbsDeviceListService.generateDeviceList]); the
 * defaults give the plain list.
 */
class DeviceListBuilder
