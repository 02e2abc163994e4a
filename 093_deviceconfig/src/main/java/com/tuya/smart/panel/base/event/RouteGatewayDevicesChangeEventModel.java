package com.tuya.smart.panel.base.event;

/**
 * Posted when devices were added through a gateway, so its panel reloads its device list.
 */
public class RouteGatewayDevicesChangeEventModel {
}
