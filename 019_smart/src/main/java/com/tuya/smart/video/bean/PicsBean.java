/*
 * Holds the picture URLs of a multi-picture preview and the index of the one to show first, which
 * stays 0 unless set.
 */
package com.tuya.smart.video.bean;

import java.util.List;

/**
 * 多图预览：图片地址与初始选中的位置
 */
public class PicsBean {
    private List<String> urls;
    private int selectIndex;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
