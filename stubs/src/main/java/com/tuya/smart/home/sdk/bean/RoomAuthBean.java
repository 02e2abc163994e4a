// Stand-in for the home SDK's room right of a member: a room of the home and whether the member may use it.
package com.tuya.smart.home.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomAuthBean implements Parcelable {
    private long roomId;
    private String name;
    private boolean auth;

    public RoomAuthBean() {
    }

    protected RoomAuthBean(Parcel in) {
        roomId = in.readLong();
        name = in.readString();
        auth = in.readByte() != 0;
    }

    public static final Creator<RoomAuthBean> CREATOR = new Creator<RoomAuthBean>() {
        @Override
        public RoomAuthBean createFromParcel(Parcel in) {
            return new RoomAuthBean(in);
        }

        @Override
        public RoomAuthBean[] newArray(int size) {
            return new RoomAuthBean[size];
        }
    };

    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isAuth() { return auth; }
    public void setAuth(boolean auth) { this.auth = auth; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeString(name);
        dest.writeByte((byte) (auth ? 1 : 0));
    }
}
