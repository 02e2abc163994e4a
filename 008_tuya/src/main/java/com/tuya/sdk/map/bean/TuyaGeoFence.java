/*
 * Carries a geofence's id, its expr string and a pass-through extra info string, and can be sent
 * through an Android Parcel. writeToParcel and the Parcel constructor must use the same field
 * order, extraInfo, fenceId, expr. CREATOR is what Parcel uses to rebuild single instances and
 * arrays.
 */
package com.tuya.sdk.map.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class TuyaGeoFence implements Parcelable {
    //围栏明文信息，无解析，透传用
    private String extraInfo;
    private String fenceId;
    private String expr;

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor; a null field is written and
        // read back as null.
        dest.writeString(this.extraInfo);
        dest.writeString(this.fenceId);
        dest.writeString(this.expr);
    }

    public TuyaGeoFence() {
    }

    protected TuyaGeoFence(Parcel in) {
        // Reads in the order writeToParcel wrote; swapping two lines would put one field's value
        // into another.
        this.extraInfo = in.readString();
        this.fenceId = in.readString();
        this.expr = in.readString();
    }

    public static final Creator<TuyaGeoFence> CREATOR = new Creator<TuyaGeoFence>() {
        @Override
        public TuyaGeoFence createFromParcel(Parcel source) {
            return new TuyaGeoFence(source);
        }

        @Override
        public TuyaGeoFence[] newArray(int size) {
            return new TuyaGeoFence[size];
        }
    };
}
