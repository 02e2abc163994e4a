/*
 * A Parcelable home entry for the home switcher. Its parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds the entry through that
 * constructor.
 */
package com.tuya.smart.familylist.api.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One home in the home switcher: id, name, whether it is the current one, and for a pending
 * invitation (dealStatus 1) the inviter's name.
 */
public class FamilyItem implements IHomeFuncItem {
    private long id;
    private String title;
    private int dealStatus;
    private String inviteName;
    private boolean choosed;

    public FamilyItem() {
    }

    /**
     * The read order must match writeToParcel. If one of them is reordered alone, the values land
     * in the wrong fields.
     */
    protected FamilyItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        dealStatus = in.readInt();
        inviteName = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false. Any nonzero byte reads back as
        // true.
        choosed = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<FamilyItem> CREATOR = new Creator<FamilyItem>() {
        @Override
        public FamilyItem createFromParcel(Parcel in) {
            return new FamilyItem(in);
        }

        @Override
        public FamilyItem[] newArray(int size) {
            return new FamilyItem[size];
        }
    };

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getDealStatus() { return dealStatus; }
    public void setDealStatus(int dealStatus) { this.dealStatus = dealStatus; }
    public String getInviteName() { return inviteName; }
    public void setInviteName(String inviteName) { this.inviteName = inviteName; }
    public boolean isChoosed() { return choosed; }
    public void setChoosed(boolean choosed) { this.choosed = choosed; }

    @Override
    public int describeContents() {
        // 0 means the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(dealStatus);
        dest.writeString(inviteName);
        dest.writeByte((byte) (choosed ? 1 : 0));
    }
}
