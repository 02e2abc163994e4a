/*
 * Holds the message's outer type and one nested EventBean naming the device and its event. Nothing
 * is checked, so any field, including data, stays null when it is not set.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.bean;

/**
 * The body of an MQTT 308 message: its type and the doorbell event it carries.
 */
public class Mqtt308ParamsBean {
    private String type;
    private EventBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public EventBean getData() {
        return data;
    }

    public void setData(EventBean data) {
        this.data = data;
    }

    /**
     * Pairs a device id with the event it raised; both strings are kept exactly as set.
     */
    public static class EventBean {
        private String devId;
        private String event;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }
}
