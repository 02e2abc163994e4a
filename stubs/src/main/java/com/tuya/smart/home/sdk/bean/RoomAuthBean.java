// Stand-in for the cloud SDK's room-permission bean.
package com.tuya.smart.home.sdk.bean;

public class RoomAuthBean implements android.os.Parcelable {
    private long roomId;
    private String name;
    private int type;
    private boolean auth;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
    public RoomAuthBean() {
    }

    protected RoomAuthBean(android.os.Parcel in) {
        roomId = in.readLong();
        name = in.readString();
        type = in.readInt();
        auth = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(auth ? 1 : 0);
    }

    public static final Creator<RoomAuthBean> CREATOR = new Creator<RoomAuthBean>() {
        @Override
        public RoomAuthBean createFromParcel(android.os.Parcel in) {
            return new RoomAuthBean(in);
        }

        @Override
        public RoomAuthBean[] newArray(int size) {
            return new RoomAuthBean[size];
        }
    };
}
