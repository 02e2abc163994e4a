/*
 * Holds a multi-control group as it is saved: a name, an id, a type and the switches in it. Each
 * switch is a GroupDetailBean naming a device and one of its data points.
 * GroupMutilExprBean.GroupDetailBean extends that inner class and adds the data point's name.
 */
package com.tuya.smart.control.bean;

import java.util.List;

/**
 * A multi-control group as the app saves it: its name, id (0 for a new one), type and the
 * switches in it.
 */
public class GroupExprBean {

    /**
     * 0 marks a group not yet saved.
     */
    private long id;

    private String groupName;

    private int groupType;

    private List<GroupDetailBean> groupDetailBeans;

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

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<GroupDetailBean> getGroupDetailBeans() {
        return groupDetailBeans;
    }

    public void setGroupDetailBeans(List<GroupDetailBean> groupDetailBeans) {
        this.groupDetailBeans = groupDetailBeans;
    }

    /** One switch of the group: a device's switch data point. */
    public static class GroupDetailBean {

        /**
         * Stays 0 until a value is set; this bean does not fill it itself.
         */
        private long id;

        private String devId;

        /**
         * An int data point number, whereas DeviceDpInfoBean keeps dpId as a String.
         */
        private int dpId;

        private String switchName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public String getSwitchName() {
            return switchName;
        }

        public void setSwitchName(String switchName) {
            this.switchName = switchName;
        }
    }
}
