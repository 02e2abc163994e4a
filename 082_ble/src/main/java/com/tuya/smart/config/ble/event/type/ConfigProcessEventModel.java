/*
 * An event that reports how a configuration attempt ended: success or failure, a code, a message,
 * the device id, uuid and name, and an error bean. EventSender builds it and posts it on the SDK
 * event bus, using generate to map an int status onto the two-value enum. All fields are set once
 * in the constructor and are only read after that.
 */
package com.tuya.smart.config.ble.event.type;

import com.tuya.smart.android.ble.api.ConfigErrorBean;

public class ConfigProcessEventModel {

    public ConfigErrorBean getErrorBean() {
        return errorBean;
    }

    /**
     * Success is 1 and failure is 2; generate compares only against SUCCESS.
     */
    public enum CONFIG_STATUS{
        SUCCESS(1),
        FAIL(2);

        int status;
        CONFIG_STATUS(int status){
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    //-----------变量-----------
    private CONFIG_STATUS mConfigStatus;
    private String mMsg;
    private String mCode;
    private String mUUID;
    private String mDevId;
    private String deviceName;
    private ConfigErrorBean errorBean;


    public ConfigProcessEventModel(String devId, String uuid, String deviceName, CONFIG_STATUS status, String code ,String msg,ConfigErrorBean errorBean) {
        mConfigStatus = status;
        mMsg = msg;
        mCode = code;
        this.errorBean = errorBean;
        mUUID = uuid;
        mDevId = devId;
        this.deviceName = deviceName;
    }


    /**
     * Only 1 maps to SUCCESS; every other int, such as 0, 2 or a negative number, gives FAIL.
     */
    public static CONFIG_STATUS generate(int s) {
        if (s == CONFIG_STATUS.SUCCESS.getStatus()) {
            return CONFIG_STATUS.SUCCESS;
        }
        return CONFIG_STATUS.FAIL;
    }

    //-----------get()方法-----------

    public CONFIG_STATUS getConfigStatus() {
        return mConfigStatus;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getDevId() {
        return mDevId;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        // The code, device name and error bean are left out of this text.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }
}
