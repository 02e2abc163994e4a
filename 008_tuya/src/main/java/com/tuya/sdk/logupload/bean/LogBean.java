/*
 * Records a message type and payload with a timestamp taken at construction, then serializes the
 * object to JSON and returns it AES-encrypted, or an empty string if encryption throws.
 */
package com.tuya.sdk.logupload.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.network.util.TimeStampManager;

/**
 * 消息日志实体类
 */
public class LogBean {


    /**
     * 消息类型
     */
    private final String type;

    /**
     * 时间戳
     */
    private final long t;

    /**
     * 消息 msg 任意类型转为 json
     */
    private final Object data;


    public LogBean(String type, Object data) {
        this.type = type;
        this.data = data;
        // The timestamp comes from TimeStampManager when the object is built, not when it is
        // encrypted.
        this.t = TimeStampManager.instance().getCurrentTimeStamp();
    }

    private String formatLog() {
        // fastjson reads the public getters, so type, t and data become the JSON fields.
        return JSONObject.toJSONString(this);
    }


    /**
     * 加密
     */
    public String sercetLog() {
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue("PLACEHOLDER_KEY_".getBytes());
        try {
            return aesUtil.encrypt(formatLog());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public long getT() {
        return t;
    }


    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }

}
