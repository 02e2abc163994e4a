package com.tuya.smart.rnplugin.tyrctroutegatewaymanager.bean;

/**
 * A device the route gateway sees: its normalised mac and name; type "0" with the device id and icon for a
 * device of the current home, "1" for any other.
 */
public class RouteGatewayDeviceBean {
    private String mac;
    private String name;
    private String type;
    private String id;
    private String icon;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
