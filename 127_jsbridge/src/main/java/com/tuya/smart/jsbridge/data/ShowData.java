/*
 * Popup options: id, mask behavior, transparency, size and position. Both mask flags default to
 * true.
 */
package com.tuya.smart.jsbridge.data;

public class ShowData {
    public String popupId;
    public boolean mask = true;
    //mask 是否可点击关闭
    public boolean maskClosable = true;
    public boolean transparent;
    public double width;

    public double height;
    public String position;
}
