package com.tuya.smart.android.shortcutparser.api;

/**
 * getDps returns a JSON object string keyed by dp id that carries one new value. getStatus is the
 * display text of the current value.
 */
public interface IDpControl {

    /**
     * 获取dpid
     * @return
     */
    String getDpId();


    /**
     * 获取dp 名称
     * @return
     */
    String getName();

    /**
     * 获取dp 当前值
     * @return
     */
    Object getCurDpValue();


    /**
     * 获取当前状态
     * @return
     */
    String getStatus();

    /**
     * 获取dp类型
     * @return
     */
    String getType();

    /**
     * 获取dps字符串
     * @param dpValue
     * @return
     */
    String getDps(Object dpValue);
}
