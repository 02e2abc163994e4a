// Stand-in for the cloud SDK's local gateway bean: a wired gateway found on the local network.
package com.tuya.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {
    private String gwId;
    private String productKey;
    private String ip;
    /** The gateway's protocol version (the panel caller checks it). */
    public String version;

    public HgwBean() {
    }

    protected HgwBean(Parcel in) {
        gwId = in.readString();
        productKey = in.readString();
        ip = in.readString();
        version = in.readString();
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean(in);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gwId);
        dest.writeString(productKey);
        dest.writeString(ip);
        dest.writeString(version);
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
