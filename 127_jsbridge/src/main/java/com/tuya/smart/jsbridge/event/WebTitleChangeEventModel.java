/*
 * Event object holding one web page title, fixed at construction and only read.
 */
package com.tuya.smart.jsbridge.event;

/**
 * 网页标题变化
 */
public class WebTitleChangeEventModel {
    private String title;

    public WebTitleChangeEventModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
