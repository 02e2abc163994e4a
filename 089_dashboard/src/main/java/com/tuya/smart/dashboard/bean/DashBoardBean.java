package com.tuya.smart.dashboard.bean;

/**
 * One indoor value of the home's dashboard: what it measures (fieldName, e.g. "temp"), the
 * device and room it comes from, the value in the unit asked for, and whether its unit can be
 * chosen (show).
 */
public class DashBoardBean {

    private String id;

    private String fieldName;

    private String name;

    private String roomName;

    private String value;

    private String unit;

    private String icon;

    private Boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
