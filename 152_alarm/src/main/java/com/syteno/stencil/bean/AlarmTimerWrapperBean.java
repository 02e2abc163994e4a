/*
 * Moves timer screen state between activities as a Parcelable. The no-argument constructor seeds a
 * fresh AlarmTimerBean for adding. The Parcel constructor restores mode, device id, group id,
 * timer and data point list in exactly the order writeToParcel writes them. The data point list
 * goes through writeList and readList, which carry its AlarmDpBean elements as Serializable
 * values.
 */
package com.syteno.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the timer list hands the add/edit screen: mode 0 adds a timer, 1 edits the one it carries; the device or group
 * (groupId above 0) it belongs to; and the data points the timer may set.
 */
public class AlarmTimerWrapperBean implements Parcelable {
    /**
     * It defaults to 0, so a wrapper made with the no-argument constructor is in add mode until
     * setMode is called.
     */
    private int mode;
    private String devId;
    private long groupId;
    private AlarmTimerBean alarmTimerBean;
    /**
     * Starts empty so readList in the Parcel constructor has a list to fill, and so a new wrapper
     * hands out an empty list rather than null.
     */
    private List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();

    /** A new timer: now, once, no alias. */
    public AlarmTimerWrapperBean() {
        alarmTimerBean = new AlarmTimerBean();
        // Locale.US keeps the digits ASCII whatever the device locale. A 24-hour pattern is used,
        // so 9:05 in the morning becomes "09:05".
        alarmTimerBean.setTime(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
        // One character per day of the week, all set to 0, so the new timer repeats on no day.
        alarmTimerBean.setLoops("0000000");
    }

    protected AlarmTimerWrapperBean(Parcel in) {
        mode = in.readInt();
        devId = in.readString();
        groupId = in.readLong();
        // Passes AlarmTimerBean's class loader so the nested parcelable's class can be found when
        // the Parcel is read.
        alarmTimerBean = in.readParcelable(AlarmTimerBean.class.getClassLoader());
        in.readList(alarmDpBeanList, AlarmDpBean.class.getClassLoader());
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(devId);
        dest.writeLong(groupId);
        dest.writeParcelable(alarmTimerBean, flags);
        dest.writeList(alarmDpBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }
}
