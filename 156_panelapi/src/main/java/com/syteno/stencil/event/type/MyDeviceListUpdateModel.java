package com.syteno.stencil.event.type;

/**
 * Posted when a device of the home changed outside the device lists.
 */
public class MyDeviceListUpdateModel {
}
