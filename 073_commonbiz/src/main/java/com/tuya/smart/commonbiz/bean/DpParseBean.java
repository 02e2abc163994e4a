/*
 * Base type for one parsed data point. It holds the DP id, the current value, the schema type, the
 * icon name, a display name, a show type and two computed strings, status and displayStatus.
 * Subclasses implement updateStatus to recompute those strings from curDpValue. updateCurDpValue
 * sets the value and then recomputes them, while setCurDpValue alone leaves them unchanged.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;

public abstract class DpParseBean implements IDpParseBean {

    /**
     * Subclasses and ClientParseBean join these prefixes with a schema code to build
     * display-message keys, for example "quickop_dp_switch".
     */
    public static final String QUICK_OP_DP_KEY_PREFIX = "quickop_dp_";
    public static final String DP_KEY_PREFIX = "dp_";

    public static final String INPUT_TYPE_PLAIN = "plain";
    public static final String INPUT_TYPE_PERCENT = "percent";
    /**
     * -1 means no group is assigned until setGroupId is called.
     */
    long groupId = -1L;
    /**
     * schema type 类型
     */
    String type;
    /**
     * 显示码flag
     */
    String iconFont;
    /**
     * 展示中文名称
     */
    String name;
    String dpId;
    Object curDpValue;

    /**
     * 状态
     */
    String status;
    /**
     * 状态显示文案
     */
    String displayStatus;
    /**
     * 用于判断显示界面
     */
    String showType;

    /**
     * Leaves every field null except groupId, which stays at -1.
     */
    public DpParseBean() {
    }

    public DpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType) {
        setDpId(dpId);
        setCurDpValue(curDpValue);
        // A null or empty show type becomes "plain".
        if (TextUtils.isEmpty(showType)) {
            setShowType(DpParseBean.INPUT_TYPE_PLAIN);
        } else {
            setShowType(showType);
        }
        // A null schema leaves type and iconFont null.
        if (schemaBean != null) {
            setType(schemaBean.getSchemaType());
            setIconFont(schemaBean.getIconname());
        }
    }

    public void updateCurDpValue(Object curDpValue) {
        setCurDpValue(curDpValue);
        // The new value is set first so that updateStatus reads it when it recomputes status and
        // displayStatus.
        updateStatus();
    }

    /**
     * The base constructor does not call this, so each subclass must call it at the end of its own
     * constructor, as BoolDpParseBean does.
     */
    protected abstract void updateStatus();

    public String getIconFont() {
        return iconFont;
    }

    private void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpId() {
        return dpId;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        // Does not recompute status or displayStatus; use updateCurDpValue when they must follow
        // the new value.
        this.curDpValue = curDpValue;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getStatus() {
        return status;
    }

    protected void setStatus(String status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    protected void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getShowType() {
        return showType;
    }

    private void setShowType(String showType) {
        this.showType = showType;
    }
}
