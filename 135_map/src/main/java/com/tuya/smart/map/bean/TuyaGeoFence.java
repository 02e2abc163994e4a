/*
 * Carries a geofence's id, extra info and expression string as a Parcelable, so it can be put into
 * Intents and Bundles. The getters and setters store values as given, with no checks.
 */
package com.tuya.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TuyaGeoFence implements Parcelable {

    private String fenceId;
    private String extraInfo;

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is extraInfo, fenceId, expr, which differs from the declaration order. The
        // Parcel constructor reads in exactly this order; changing one side alone would shift
        // values into the wrong fields.
        dest.writeString(this.extraInfo);
        dest.writeString(this.fenceId);
        dest.writeString(this.expr);
    }

    public TuyaGeoFence() {
    }

    protected TuyaGeoFence(Parcel in) {
        this.extraInfo = in.readString();
        this.fenceId = in.readString();
        this.expr = in.readString();
    }

    public static final Parcelable.Creator<TuyaGeoFence> CREATOR = new Parcelable.Creator<TuyaGeoFence>() {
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
