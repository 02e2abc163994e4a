package com.tuya.smart.pushcenter.parser;

/**
 * Display modes that Parse.dispatch switches on. Any other value shows nothing.
 */
public class DisplayType {

    //  通知栏
    public static final int TYPE_NOTIFICATION = 1;
    //  弹窗
    public static final int TYPE_INAPP = 2;
     // action 页面
    public static final int TYPE_ACTION = 3;
    //  浏览器页面
    public static final int TYPE_BROSWER = 4;
    //only show notification,not reg link
    public static final int TYPE_NOTIFICATION_ONLY = 5;
}
