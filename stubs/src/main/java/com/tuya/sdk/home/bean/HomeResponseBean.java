// Stand-in for the cloud SDK's home response bean.
package com.tuya.sdk.home.bean;

import java.util.List;

public class HomeResponseBean {
    private long gid;
    private String name;
    private String geoName;
    private double lon;
    private double lat;
    private int dealStatus;
    private String nickName;
    private boolean admin;
    private int role;
    private String background;
    private List<RoomResponseBean> rooms;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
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

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public List<RoomResponseBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomResponseBean> rooms) {
        this.rooms = rooms;
    }
}
