/*
 * Holds the outcome of one device configuration attempt: a status, a message, a UUID, a device id,
 * a code, a device name and an optional limit bean. The constructor sets every field once and the
 * getters only read them. The static generate method turns an integer status into a CONFIG_STATUS
 * value.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi.event;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;

public class ConfigProcessEventModel {

    private CONFIG_STATUS mConfigStatus;
    private String mMsg;
    private String mUUID;
    private String mDevId;
    private String mCode;
    private String deviceName;
    private TyDeviceActiveLimitBean errorBean;

    public TyDeviceActiveLimitBean getErrorBean() {
        return errorBean;
    }

    /**
     * The parameter order differs from the field order, and socketMsg is the value later returned
     * by getMsg.
     */
    public ConfigProcessEventModel(String devId, String uuid, String deviceName, CONFIG_STATUS configStatus, String code, String socketMsg, TyDeviceActiveLimitBean errorBean) {
        mConfigStatus = configStatus;
        mMsg = socketMsg;
        mCode = code;
        this.errorBean = errorBean;
        mUUID = uuid;
        mDevId = devId;
        this.deviceName = deviceName;
    }

    /**
     * @param status 1 - success 2 - fail
     * @return SUCCESS for 1, FAIL otherwise
     */
    public static ConfigProcessEventModel.CONFIG_STATUS generate(int status) {
        // Compares against the enum's numeric value, so generate(1) gives SUCCESS, while
        // generate(2) and generate(0) both give FAIL.
        if (status == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS.getStatus()) {
            return ConfigProcessEventModel.CONFIG_STATUS.SUCCESS;
        }
        return ConfigProcessEventModel.CONFIG_STATUS.FAIL;
    }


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
        // Leaves out the code, device name and error bean, so two events can print the same text
        // and still differ.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }

    /**
     * Each constant carries the integer that generate compares incoming status codes against.
     */
    public enum CONFIG_STATUS {
        SUCCESS(1),
        FAIL(2);

        int status;

        CONFIG_STATUS(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

}
