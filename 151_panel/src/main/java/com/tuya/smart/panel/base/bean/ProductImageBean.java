/*
 * Carries a named list of icon urls between screens as a Parcelable. The Parcel constructor reads
 * the fields back in the same order writeToParcel wrote them: tag first, then the list.
 */
package com.tuya.smart.panel.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog of a product's default icons (tuya.m.product.default.image.list): its name and the
 * urls of its icons. Handed to the icon chooser in the intent.
 */
public class ProductImageBean implements Parcelable {
    private String tag;
    private List<String> urlList;

    public ProductImageBean() {
    }

    protected ProductImageBean(Parcel in) {
        tag = in.readString();
        // createStringArrayList builds a new list from the parcel. Because writeToParcel never
        // writes null, a bean sent with a null list comes back with an empty one.
        urlList = in.createStringArrayList();
    }

    public static final Creator<ProductImageBean> CREATOR = new Creator<ProductImageBean>() {
        @Override
        public ProductImageBean createFromParcel(Parcel in) {
            return new ProductImageBean(in);
        }

        @Override
        public ProductImageBean[] newArray(int size) {
            return new ProductImageBean[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        // Writing an empty list in place of null keeps the receiving side from getting null. This
        // write order must stay in step with the Parcel constructor.
        dest.writeStringList(urlList == null ? new ArrayList<String>() : urlList);
    }
}
