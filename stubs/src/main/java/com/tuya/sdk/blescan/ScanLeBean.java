// Stand-in for the BLE scanner library's raw advertisement: the record, the advertiser's name, address and signal.
package com.tuya.sdk.blescan;

public class ScanLeBean {
    public byte[] scanRecord;
    public String name;
    public String address;
    public int rssi;
}
