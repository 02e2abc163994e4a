/*
 * Describes one device row of the multi-control chooser: its names, icon, room, a time, flags for
 * whether it is in a rule or group, and the ids of the rooms it belongs to. Identity is the device
 * id alone. equals and hashCode both use only devId, so sets and list lookups treat two beans for
 * the same device as one entry, whatever their other fields hold.
 */
package com.tuya.smart.control.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device the multi-control chooser lists: its rooms, and whether it is already in the group
 * (rule). Two beans are the same entry when they name the same device.
 */
public class PanelDeviceBean {

    private String devId;

    private String name;

    private String iconUrl;

    private String defaultUrl;

    private String roomName;

    private String groupName;

    private long time;

    private boolean rule;

    private boolean group;

    /**
     * Never null and never replaced. Callers change its contents through the list returned by
     * getRoomBelongList.
     */
    private final List<Long> roomBelongList = new ArrayList<>();

    public String getDevId() {
        return devId;
    }

    /** The entry's id: its device. */
    public String getId() {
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRule() {
        return rule;
    }

    public void setRule(boolean rule) {
        this.rule = rule;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /**
     * Returns the live list, not a copy. Adding a room id here changes this bean.
     */
    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null ids as equal, so beans with no devId match each other.
        // A subclass instance can equal a plain bean with the same id.
        return obj instanceof PanelDeviceBean && TextUtils.equals(devId, ((PanelDeviceBean) obj).devId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null devId hashes to 0, and equal ids give equal hashes.
        return devId == null ? 0 : devId.hashCode();
    }
}
