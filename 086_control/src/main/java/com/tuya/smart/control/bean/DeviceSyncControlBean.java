package com.tuya.smart.control.bean;

import java.util.List;

/**
 * What a device can sync with: the sync groups of the home (each a set of devices that follow
 * each other) and the devices that are in none. currentDev marks the entry the device is in now.
 */
public class DeviceSyncControlBean {

    private List<McGroup> mcGroups;

    private List<DeviceInfo> deviceList;

    public List<McGroup> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<McGroup> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }

    /** A sync group: its id and devices. */
    public static class McGroup {

        private long mcsgId;

        private boolean currentDev;

        private boolean allOthersFamily;

        private List<DeviceInfo> groupDetail;

        public long getMcsgId() {
            return mcsgId;
        }

        public void setMcsgId(long mcsgId) {
            this.mcsgId = mcsgId;
        }

        public boolean isCurrentDev() {
            return currentDev;
        }

        public void setCurrentDev(boolean currentDev) {
            this.currentDev = currentDev;
        }

        public boolean isAllOthersFamily() {
            return allOthersFamily;
        }

        public void setAllOthersFamily(boolean allOthersFamily) {
            this.allOthersFamily = allOthersFamily;
        }

        public List<DeviceInfo> getGroupDetail() {
            return groupDetail;
        }

        public void setGroupDetail(List<DeviceInfo> groupDetail) {
            this.groupDetail = groupDetail;
        }
    }

    /** A device; alone it is a sync group of its own (mcsgId). */
    public static class DeviceInfo {

        private long mcsgId;

        private String devId;

        private String name;

        private String devName;

        private String iconUrl;

        private boolean currentDev;

        public long getMcsgId() {
            return mcsgId;
        }

        public void setMcsgId(long mcsgId) {
            this.mcsgId = mcsgId;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public boolean isCurrentDev() {
            return currentDev;
        }

        public void setCurrentDev(boolean currentDev) {
            this.currentDev = currentDev;
        }
    }
}
