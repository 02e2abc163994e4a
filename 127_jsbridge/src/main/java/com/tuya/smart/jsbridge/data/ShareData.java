package com.tuya.smart.jsbridge.data;

// 分享框
public class ShareData {
    public String desc;// 分享描述
    public String img_url;// 分享要显示的图片
    public String link; // 分享需要用到的链接
    public String title; // 分享标题
}
