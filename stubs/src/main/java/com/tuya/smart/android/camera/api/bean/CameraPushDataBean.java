// Stand-in for the camera SDK's push bean: one camera event the cloud pushes over MQTT (protocol 43),
// e.g. a doorbell press ("ac_doorbell") or a motion alarm.
package com.tuya.smart.android.camera.api.bean;

public class CameraPushDataBean {
    private String devId;
    /** The event's message id. */
    private String edata;
    /** The event type. */
    private String etype;
    /** The node id of the sub-device under a gateway, else empty. */
    private String cid;
    /** Seconds since the epoch. */
    private int timestamp;

    public CameraPushDataBean(String devId, String etype, String edata, String cid, int timestamp) {
        this.devId = devId;
        this.etype = etype;
        this.edata = edata;
        this.cid = cid;
        this.timestamp = timestamp;
    }

    public String getDevId() {
        return devId;
    }

    public String getEdata() {
        return edata;
    }

    public String getEtype() {
        return etype;
    }

    public String getCid() {
        return cid;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
