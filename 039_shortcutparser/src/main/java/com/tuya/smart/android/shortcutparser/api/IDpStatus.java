/*
 * Read-only view of one DP's id and its formatted display text.
 */
package com.tuya.smart.android.shortcutparser.api;

public interface IDpStatus {

    /**
     * 获取dpid
     * @return
     */
    String getDpId();

    /**
     * 获取dp当前状态信息
     * @return
     */
    String getDisplayStatus();

}
