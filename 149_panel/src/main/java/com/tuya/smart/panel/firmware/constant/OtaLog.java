/*
 * Describes one firmware-update log record: a type string plus a nested value that pairs a device
 * id with a step. String constants name the Wi-Fi update type and the start, success and failure
 * steps.
 */
package com.tuya.smart.panel.firmware.constant;

public class OtaLog {
    public static final String WIFI_OTA_TYPE = "wifi_firmware_update";

    public static final String START_OTA = "start_update";
    public static final String SUCCESS_OTA = "update_success";
    public static final String FAIL_OTA = "update_failure";

    private String type;
    private OtaValue value;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setValue(OtaValue value) {
        this.value = value;
    }
    public OtaValue getValue() {
        return value;
    }

    /**
     * Value part of the record; the constructor fills both fields, and the setters can change them
     * later.
     */
    public static class OtaValue {
        private String devId;
        private String step;

        public OtaValue(String devId, String step) {
            this.devId = devId;
            this.step = step;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }
    }
}
