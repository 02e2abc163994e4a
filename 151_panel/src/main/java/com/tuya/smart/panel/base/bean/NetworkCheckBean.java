/*
 * Plain data holder for one row of a network check list: the checked item's name, tip and result
 * name, two icon resource ids and three flags. Nothing here computes state; whatever drives the
 * check sets the text and flags, and the list reads them back.
 */
package com.tuya.smart.panel.base.bean;

/**
 * One row of the network check: what is checked, its tip and result, the icons it shows while
 * checking and after, and whether it is checked (and finished).
 */
public class NetworkCheckBean {
    private String id;
    /**
     * Resource ids are ints, and the default 0 means no icon has been set yet.
     */
    private int resId;
    private int resBackId;
    private String checkTips;
    private String checkName;
    private String resultCheckName;
    /**
     * Both flags start false and are separate fields, so nothing here keeps finishedCheck false
     * while checked is false.
     */
    private boolean checked;
    private boolean finishedCheck;
    private boolean showLeft;

    public void setId(String id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFinishedCheck() {
        return finishedCheck;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
