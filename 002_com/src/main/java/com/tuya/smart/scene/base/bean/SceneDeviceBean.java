/*
 * Describes one device or device group as a row that scene screens can list, and decides which
 * rows count as the same. The group flag picks which identifier matters: getId, equals and
 * hashCode all read it together with groupId and devId. equals also compares name, icon and room
 * name, while hashCode uses only a subset of the compared fields, so equal rows always get equal
 * hashes.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device or group a scene action or condition may use, with its room.
 */
public class SceneDeviceBean implements Serializable {
    private String devId;
    private long groupId;
    private String name;
    private String groupName;
    private String iconUrl;
    private String defaultUrl;
    private String roomName;
    private long time;
    /**
     * Chooses between groupId and devId in getId; false by default, so a bean counts as a device
     * until setGroup(true) is called.
     */
    private boolean group;
    /** The rooms it shows under; the device list adds to it (-1: none). */
    private List<Long> roomBelongList = new ArrayList<>();

    /** What tells two rows apart: the group's id for a group, else the device's. */
    public String getId() {
        // Example: a group with groupId 42 gives "42"; a device with devId "abc" gives "abc"; a
        // device whose devId was never set gives null.
        return group ? String.valueOf(groupId) : devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public void setRoomBelongList(List<Long> roomBelongList) {
        this.roomBelongList = roomBelongList;
    }

    /** Rows match by device (or group) and what they show. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SceneDeviceBean)) {
            return false;
        }
        SceneDeviceBean b = (SceneDeviceBean) o;
        // Rows with the same ids but a different name, icon or room compare unequal; groupName,
        // defaultUrl, time and roomBelongList are not compared.
        return group == b.group && groupId == b.groupId && java.util.Objects.equals(devId, b.devId)
                && java.util.Objects.equals(name, b.name) && java.util.Objects.equals(iconUrl, b.iconUrl)
                && java.util.Objects.equals(roomName, b.roomName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(devId, groupId, group);
    }
}
