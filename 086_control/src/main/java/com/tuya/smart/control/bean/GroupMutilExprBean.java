package com.tuya.smart.control.bean;

import java.util.List;

/**
 * A multi-control group as the cloud keeps it: switches that follow each other while it is
 * enabled.
 */
public class GroupMutilExprBean {

    private long id;

    private String groupName;

    private boolean enabled;

    private List<GroupDetailBean> groupDetail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<GroupDetailBean> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(List<GroupDetailBean> groupDetail) {
        this.groupDetail = groupDetail;
    }

    /** One switch of the group (a group switch as GroupExprBean holds it) and its data point's name. */
    public static class GroupDetailBean extends GroupExprBean.GroupDetailBean {

        private String dpName;

        public String getDpName() {
            return dpName;
        }

        public void setDpName(String dpName) {
            this.dpName = dpName;
        }
    }
}
