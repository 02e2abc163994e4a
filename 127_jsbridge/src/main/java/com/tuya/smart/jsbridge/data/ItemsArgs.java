package com.tuya.smart.jsbridge.data;

public class ItemsArgs {
    public String message; // message信息
    public String title; // title
    public String[] actions; // 按键列表
    public String cancel; // 取消按键
}
