/*
 * Mutable public-field holder for one device linked to a member: id, name, room, an int relation
 * and an icon string, with a full constructor and an empty one that leaves defaults.
 */
package com.tuya.smart.family.base.bean;

public class MemberDeviceBean {

    public String devId;
    public String deviceName;
    public String room;
    public int relation;
    public String icon;

    public MemberDeviceBean(String devId, String deviceName, String room, int relation, String icon) {
        this.devId = devId;
        this.deviceName = deviceName;
        this.room = room;
        this.relation = relation;
        this.icon = icon;
    }

    public MemberDeviceBean() {
    }
}
