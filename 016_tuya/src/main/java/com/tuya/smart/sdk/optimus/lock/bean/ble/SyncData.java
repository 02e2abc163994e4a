/*
 * Public-field holder for a data point id, its ins string and a distributed flag, with toString
 * printing distributed before ins.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

public class SyncData {

    public int dpId;
    public String ins;
    public boolean distributed;

    @Override
    public String toString() {
        return "SyncData{" +
                "dpId=" + dpId +
                ", distributed=" + distributed +
                ", ins='" + ins + '\'' +
                '}';
    }
}
