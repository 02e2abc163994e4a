// Stand-in for the cloud SDK's timer as the timer screens hold it: a timer whose groupId carries the timer id.
package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.sdk.bean.Timer;

public class AlarmTimerBean extends Timer implements Parcelable {
    private long id;
    private String groupId;
    private String aliasName;
    private boolean isAppPush;

    public AlarmTimerBean() {
    }

    protected AlarmTimerBean(Parcel in) {
        id = in.readLong();
        groupId = in.readString();
        setTime(in.readString());
        setLoops(in.readString());
        setValue(in.readString());
        setStatus(in.readInt());
        aliasName = in.readString();
        isAppPush = in.readInt() != 0;
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(groupId);
        dest.writeString(getTime());
        dest.writeString(getLoops());
        dest.writeString(getValue());
        dest.writeInt(getStatus());
        dest.writeString(aliasName);
        dest.writeInt(isAppPush ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public boolean isIsAppPush() {
        return isAppPush;
    }

    public void setIsAppPush(boolean isAppPush) {
        this.isAppPush = isAppPush;
    }
}
