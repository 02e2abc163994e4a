/*
 * Carries one row of the mesh pairing result between screens as a Parcelable. The private
 * constructor and writeToParcel must read and write the same six fields in the same order: id,
 * name, iconUrl, data, productId, status. CREATOR rebuilds a bean from that stream.
 */
package com.tuya.smart.config.mesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the mesh pairing result: a device that was added (data: its device id) or that failed (data: its search
 * result as JSON), keyed by id (the device's mac), with its product, name, icon and state.
 */
public class MeshAddDeviceBean implements Parcelable {
    private String id;
    private String name;
    private String iconUrl;
    private String data;
    private String productId;
    /**
     * Stays 0 on a bean made by the no-argument constructor until setStatus is called.
     */
    private int status;

    public MeshAddDeviceBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving or adding a field on one side only
     * would shift every later value, for example placing name in id.
     */
    protected MeshAddDeviceBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        data = in.readString();
        productId = in.readString();
        status = in.readInt();
    }

    /**
     * Strings may be null here, since Parcel writes a null string and reads it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(data);
        dest.writeString(productId);
        dest.writeInt(status);
    }

    /**
     * Returns 0 because the bean holds no file descriptors, only strings and an int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR; Android uses it to rebuild beans
     * and arrays of beans from a Parcel.
     */
    public static final Creator<MeshAddDeviceBean> CREATOR = new Creator<MeshAddDeviceBean>() {
        @Override
        public MeshAddDeviceBean createFromParcel(Parcel in) {
            return new MeshAddDeviceBean(in);
        }

        @Override
        public MeshAddDeviceBean[] newArray(int size) {
            return new MeshAddDeviceBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
