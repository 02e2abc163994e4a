/*
 * Request body asking how recordings are spread over the days of a month: a request type and the
 * month, both strings stored as given and null until set.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * 获取月份每一天的录像情况
 */

public class ReqPlayBackDataByMonthBean {
        /**
         * 请求类型
         */
        private String reqType;
        /**
         * 请求某月的时间
         */
        private String month;

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
