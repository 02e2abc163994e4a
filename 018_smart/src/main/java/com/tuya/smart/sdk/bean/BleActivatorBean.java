/*
 * Activation parameters: address, home id, device type, uuid and product id, with isShare false
 * and timeout 60000 by default.
 */
package com.tuya.smart.sdk.bean;

public class BleActivatorBean {

    public String address;

    public long homeId;

    public int deviceType;

    public String uuid;

    public String productId;

    public boolean isShare = false;

    public long timeout = 60 * 1000;
}
