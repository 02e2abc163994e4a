/*
 * A serializable record for one room entry, whose identity rests on id and type alone.
 */
package com.tuya.smart.family.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A device or a group (type: BizParentTypeEnum) as listed in a room. Two entries are the same
 * when id and type match.
 */
public class DeviceInRoomBean implements Serializable {
    private String id;
    private String name;
    private String roomName;
    private int type;
    private String iconUrl;
    private int displayOrder;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public int getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceInRoomBean)) return false;
        DeviceInRoomBean other = (DeviceInRoomBean) o;
        // Name, room, icon and displayOrder are not compared, so the same entry renamed or
        // reordered still counts as equal. TextUtils.equals lets two null ids match.
        return type == other.type && TextUtils.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps hashing consistent with
        // equals in sets and maps. For example, a null id with type 6 hashes to 6.
        return (id == null ? 0 : id.hashCode()) * 31 + type;
    }
}
