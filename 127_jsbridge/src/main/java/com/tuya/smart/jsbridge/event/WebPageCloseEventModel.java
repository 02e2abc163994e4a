/*
 * Event object holding one page tag, set at construction and only read afterwards.
 */
package com.tuya.smart.jsbridge.event;

/**
 * 关闭PageTag相同的网页
 */
public class WebPageCloseEventModel {
    private String pageTag;

    public WebPageCloseEventModel(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }
}
