/*
 * Plain public-field record with no behaviour. It holds a device's identity, product keys, module
 * and firmware versions, online and OTA-channel values, packet size limit, attribute and option
 * flags, and whether a beacon key or schema is needed.
 */
package com.tuya.smart.android.ble.api;

public class BleWiFiDeviceBean {
    public String uuid;
    public String productKey;
    public String productKeyStr;
    public String baselineVer;
    public String cadVer;
    public String cdVer;
    public String modulesSoftVer;
    public boolean modulesOnline;
    public int modulesOtaChannel;
    public String softVer;
    public int packetMaxSize;
    public String encryptedAuthKey;
    public String protocolVer;
    public int devAttribute;
    public String optionsUdf;
    public boolean optionsIsFK;
    public int optionsOtaChannel;
    public boolean needBeaconKey;
    public boolean needSchema;
    public String hid;
    public String devId;
}
