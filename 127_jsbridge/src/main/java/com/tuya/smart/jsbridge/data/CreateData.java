/*
 * Pairs a URL with an arbitrary payload passed along with it.
 */
package com.tuya.smart.jsbridge.data;

public class CreateData {
    public String url;
    public Object data; // 传递的数据
}
