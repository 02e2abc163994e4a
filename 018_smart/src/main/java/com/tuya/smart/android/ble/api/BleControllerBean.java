/*
 * Public-field holder for all input to activator and preConnect: device identity, network
 * credentials, token, home, share flag and timeout, plus the connect and activator listeners.
 */
package com.tuya.smart.android.ble.api;

public class BleControllerBean {

    public String mac;

    public String uuid;

    public String ssid;

    public String pwd;

    public String productId;

    public String address;

    public String token;

    public int deviceType;

    /**
     * {@link OnBleConnectListener}
     */
    public OnBleConnectListener onBleConnectListener;

    public boolean isShare;

    public long timeout;

    public String deviceName;

    public long homeId;

    public OnBleActivatorListener onBleActivatorListener;

}
