/*
 * A plain holder with no logic: each field stays null or 0 until its setter runs, and the getters
 * return the stored values unchanged.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

/**
 * One way a category can be paired (its link mode) with the text shown for it.
 */
public class LinkModeBean {
    private int linkMode;
    private String desText;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }

    private String title;
    /**
     * The steps of this mode's guide, each a LinkModeStepBean; the list is stored and returned as
     * given, not copied.
     */
    private List<LinkModeStepBean> leadList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LinkModeStepBean> getLeadList() {
        return leadList;
    }

    public void setLeadList(List<LinkModeStepBean> leadList) {
        this.leadList = leadList;
    }
}
