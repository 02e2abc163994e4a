/*
 * Holds the response of getSwitchMultiLinkInfo for one switch data point: the group's condition
 * data, plus the parent rules of the devices linked to it. The list field sits below its
 * accessors, which changes nothing at runtime.
 */
package com.tuya.smart.control.bean;

import java.util.List;

/**
 * 一个multiControlGroup类型对应多个设备时返回的数据
 */
public class PanelMutilGroupLinkBean {
    //开关条件的数据
    private GroupMutilExprBean multiGroup;

    public GroupMutilExprBean getMultiGroup() {
        return multiGroup;
    }

    public void setMultiGroup(GroupMutilExprBean multiGroup) {
        this.multiGroup = multiGroup;
    }

    public List<PanelMutilExprParentRules> getParentRules() {
        return parentRules;
    }

    public void setParentRules(List<PanelMutilExprParentRules> parentRules) {
        this.parentRules = parentRules;
    }

    //  还有关联的设备的数据
    private List<PanelMutilExprParentRules> parentRules;


}
