/*
 * A serializable, cloneable home record. It holds its rooms, its location and the data of a
 * pending invitation. Its equals looks only at id, name and location, so any edit to the other
 * fields does not count as a change.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A home as the family screens hold it: id, name, location, its rooms and, for a pending
 * invitation, the inviter's name and the invitation status.
 */
public class FamilyBean implements Serializable, Cloneable {
    private long homeId;
    private String familyName;
    private List<TRoomBean> rooms;
    private double lat;
    private double lon;
    private String address;
    private String inviteName;
    private int familyStatus;

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public List<TRoomBean> getRooms() { return rooms; }
    public void setRooms(List<TRoomBean> rooms) { this.rooms = rooms; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getInviteName() { return inviteName; }
    public void setInviteName(String inviteName) { this.inviteName = inviteName; }
    public int getFamilyStatus() { return familyStatus; }
    public void setFamilyStatus(int familyStatus) { this.familyStatus = familyStatus; }

    /** Same home with the same name and location (the settings screen's "changed?" check). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FamilyBean)) return false;
        FamilyBean f = (FamilyBean) o;
        // Double.compare treats two NaN values as equal and tells 0.0 and -0.0 apart. Rooms,
        // inviteName and familyStatus are left out of the comparison.
        return homeId == f.homeId && Double.compare(lat, f.lat) == 0 && Double.compare(lon, f.lon) == 0
                && android.text.TextUtils.equals(familyName, f.familyName) && android.text.TextUtils.equals(address, f.address);
    }

    @Override
    public int hashCode() {
        // Uses only homeId. Equal beans always share a homeId, so hashing stays consistent with
        // equals.
        return Long.valueOf(homeId).hashCode();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields one by one. The clone shares its rooms list with the
        // original, so changing that list changes both beans.
        return super.clone();
    }
}
