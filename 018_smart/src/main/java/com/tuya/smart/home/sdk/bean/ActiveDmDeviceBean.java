/*
 * Getter/setter holder for a device activation result: schema and schema id, device id,
 * factory-reset flag, keys, time zone data, result code and a capability int. The setters store
 * values as given with no checks, so fields stay null, false or 0 until they are set.
 */
package com.tuya.smart.home.sdk.bean;

public class ActiveDmDeviceBean {
    private String schema;
    private String devId;
    private boolean resetFactory;
    private String secKey;
    private String timeZone;
    /**
     * Kept as a separate string beside timeZone and dstIntervals. None of the three is parsed
     * here.
     */
    private String stdTimeZone;
    private String dstIntervals;
    private String localKey;
    private String schemaId;
    /**
     * A String, not an int, so code comparisons must use string equality.
     */
    private String resultCode;
    private int capability;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Returns 0 when setCapability was never called.
     */
    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    /**
     * Uses a get prefix rather than is for a boolean. Returns false if never set.
     */
    public boolean getResetFactory() {
        return resetFactory;
    }

    public void setResetFactory(boolean resetFactory) {
        this.resetFactory = resetFactory;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public String getStdTimeZone() {
        return stdTimeZone;
    }

    public void setStdTimeZone(String stdTimeZone) {
        this.stdTimeZone = stdTimeZone;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDstIntervals() {
        return dstIntervals;
    }

    public void setDstIntervals(String dstIntervals) {
        this.dstIntervals = dstIntervals;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
