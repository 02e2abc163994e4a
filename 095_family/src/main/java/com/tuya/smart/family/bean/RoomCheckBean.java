package com.tuya.smart.family.bean;

/**
 * A suggested room name and whether the user ticked it (the cloud's room list fields).
 */
public class RoomCheckBean {
    public String name;
    public boolean sel;
}
