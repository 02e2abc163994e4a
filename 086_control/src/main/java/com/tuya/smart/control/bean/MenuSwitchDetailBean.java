package com.tuya.smart.control.bean;

import java.util.List;

/**
 * A device's switches as the chooser lists them: the multi-control groups and automations they
 * are already in, and all its switch data points.
 */
public class MenuSwitchDetailBean {

    private List<McGroupsBean> mcGroups;

    private List<ParentRulesBean> parentRules;

    private List<DatapointsBean> datapoints;

    public List<McGroupsBean> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<McGroupsBean> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public List<ParentRulesBean> getParentRules() {
        return parentRules;
    }

    public void setParentRules(List<ParentRulesBean> parentRules) {
        this.parentRules = parentRules;
    }

    public List<DatapointsBean> getDatapoints() {
        return datapoints;
    }

    public void setDatapoints(List<DatapointsBean> datapoints) {
        this.datapoints = datapoints;
    }

    /** A multi-control group holding some of the device's switches. */
    public static class McGroupsBean {

        private String groupName;

        private List<GroupDetailBean> groupDetail;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<GroupDetailBean> getGroupDetail() {
            return groupDetail;
        }

        public void setGroupDetail(List<GroupDetailBean> groupDetail) {
            this.groupDetail = groupDetail;
        }
    }

    /** A switch of the device in a group. */
    public static class GroupDetailBean {

        private int dpId;

        private String dpName;

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public String getDpName() {
            return dpName;
        }

        public void setDpName(String dpName) {
            this.dpName = dpName;
        }
    }

    /** An automation using some of the device's switches. */
    public static class ParentRulesBean {

        private String name;

        private List<DpListBean> dpList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DpListBean> getDpList() {
            return dpList;
        }

        public void setDpList(List<DpListBean> dpList) {
            this.dpList = dpList;
        }
    }

    /** A switch of the device in an automation (its id and name, as in a group). */
    public static class DpListBean extends GroupDetailBean {
    }

    /** One data point of the device. */
    public static class DatapointsBean {

        private int dpId;

        private String code;

        private String name;

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
