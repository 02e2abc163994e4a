/*
 * Holds a latitude and longitude pair in public fields and makes it Parcelable. The no-arg
 * constructor leaves both at 0.0.
 */
package com.tuya.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TuyaLatLonPoint implements Parcelable {
    public double latitude;
    public double longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude goes first and longitude second, and the Parcel constructor reads them back in
        // the same order.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public TuyaLatLonPoint() {
    }

    protected TuyaLatLonPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<TuyaLatLonPoint> CREATOR = new Parcelable.Creator<TuyaLatLonPoint>() {
        @Override
        public TuyaLatLonPoint createFromParcel(Parcel source) {
            return new TuyaLatLonPoint(source);
        }

        @Override
        public TuyaLatLonPoint[] newArray(int size) {
            return new TuyaLatLonPoint[size];
        }
    };
}
