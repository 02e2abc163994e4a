/*
 * Describes a page made of several sub-pages, holding a list of background resource strings and a
 * list of PageBean entries; both lists are stored and returned as given and stay null until set.
 */
package com.tuya.smart.mistbase.bean;

import java.util.List;

public class MultiPageBean {

    private List<String> backgroundRes;

    private List<PageBean> subPages;

    public List<String> getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(List<String> backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public List<PageBean> getSubPages() {
        return subPages;
    }

    public void setSubPages(List<PageBean> subPages) {
        this.subPages = subPages;
    }

    @Override
    public String toString() {
        return "MultiPageBean{" +
                "backgroundRes=" + backgroundRes +
                ", subPages=" + subPages +
                '}';
    }
}
