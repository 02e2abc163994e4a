/*
 * Holds one mapping between a standard code, a dpCode and a dpId.
 */
package com.tuya.smart.sdk.centralcontrol.api.bean;

/**
 * 标准设备模型dpId/dpCode对应关系
 */
public class DpIdCodeBean {

    /**
     * 标准化code
     */
    public String standardCode;

    public String dpCode;

    public String dpId;

}
