/*
 * Request body for one day's recorded video: a request type and the day, both stored as plain
 * strings in whatever format the caller supplies, and null until set.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * 获取某一天录像数据bean
 */

public class ReqPlayBackDataByDayBean {
        /**
         * 请求类型
         */
        private String reqType;
        /**
         * 请求某日的时间
         */
        private String day;

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
