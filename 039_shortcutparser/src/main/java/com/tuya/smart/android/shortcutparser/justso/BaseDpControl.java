/*
 * Shared base for DP controls, holding the id, display name, status text, schema type and current
 * value behind plain getters and setters. Subclasses fill in the status text after this
 * constructor sets the id, value and type.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.IDpControl;

public abstract class BaseDpControl implements IDpControl{

    public String dpId;
    public String dpName;
    /**
     * Human-readable text for the current value, filled in by subclasses through setStatus.
     */
    public String dpStatus;
    public String dpType;
    public Object curDpValue;

    public BaseDpControl(String dpId,Object newDpValue,SchemaBean schemaBean){
        setDpId(dpId);
        setCurDpValue(newDpValue);

        // A null schema leaves the type null; the id and value are still set.
        if (schemaBean != null) {
            setType(schemaBean.getSchemaType());
            setIconName(schemaBean.getIconname());
        }
    }


    @Override
    public String getType() {
        return dpType;
    }

    @Override
    public String getName() {
        return dpName;
    }

    public void setName(String name) {
        this.dpName = name;
    }

    @Override
    public String getDpId() {
        return dpId;
    }

    public final void setDpId(String dpId) {
        this.dpId = dpId;
    }

    @Override
    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    @Override
    public String getStatus() {
        return dpStatus;
    }

    public void setStatus(String status) {
        this.dpStatus = status;
    }

    public final void setIconName(String iconName) {

    }

    public final void setType(String type) {
        this.dpType = type;
    }
}
