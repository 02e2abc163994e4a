// Stand-in for the cloud SDK's home bean: one home of the in-memory cloud.
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    private long homeId;
    private String name;
    private String geoName;
    private double lon;
    private double lat;
    private int homeStatus;
    private String inviteName;
    private boolean admin;
    private int role;
    private String background;
    private List<RoomBean> rooms;
    private List<com.tuya.smart.sdk.bean.DeviceBean> deviceList;
    private List<com.tuya.smart.sdk.bean.GroupBean> groupList;
    private List<com.tuya.smart.sdk.bean.DeviceBean> sharedDeviceList;
    private List<com.tuya.smart.sdk.bean.GroupBean> sharedGroupList;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<com.tuya.smart.sdk.bean.DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<com.tuya.smart.sdk.bean.DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<com.tuya.smart.sdk.bean.GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<com.tuya.smart.sdk.bean.DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<com.tuya.smart.sdk.bean.DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<com.tuya.smart.sdk.bean.GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    private List<com.tuya.smart.sdk.bean.BlueMeshBean> meshList = new java.util.ArrayList<>();
    private List<com.tuya.smart.sdk.bean.SigMeshBean> sigMeshList = new java.util.ArrayList<>();

    public List<com.tuya.smart.sdk.bean.BlueMeshBean> getMeshList() {
        return meshList;
    }

    public List<com.tuya.smart.sdk.bean.SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }
}
