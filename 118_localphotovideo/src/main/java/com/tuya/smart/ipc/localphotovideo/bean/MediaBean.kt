/*
 * Holds one photo or video entry and lets it be passed between Android components as a Parcelable.
 * The private Parcel constructor and writeToParcel must keep the same field order, because a
 * Parcel is read back in exactly the sequence it was written.
 */
package com.tuya.smart.ipc.localphotovideo.bean

import android.os.Parcel
import android.os.Parcelable

class MediaBean : IMediaBean, Parcelable {
    var dir: String? = null
    var id: String? = null
    var path: String? = null
    var iconPath: String? = null
    var type = 0
    var isSelect = false
    /**
     * This is always the media type, so mixed lists can tell these entries apart from time
     * headers.
     */
    override fun getItemType(): Int {
        return IMediaBean.TYPE_MEDIA
    }

    var createTime: Long = 0
    var duration: String? = null
    var isWideAngle = false

    constructor() {}

    //for Parcelable
    private constructor(`in`: Parcel) {
        // Fields are read back in the same order writeToParcel writes them. A new field needs the
        // same position in both places.
        dir = `in`.readString()
        id = `in`.readString()
        path = `in`.readString()
        iconPath = `in`.readString()
        type = `in`.readInt()
        // Booleans are sent as one byte, where any nonzero value means true.
        isSelect = `in`.readByte().toInt() != 0
        createTime = `in`.readLong()
        duration = `in`.readString()
        isWideAngle = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dir)
        dest.writeString(id)
        dest.writeString(path)
        dest.writeString(iconPath)
        dest.writeInt(type)
        dest.writeByte(if (isSelect) 1.toByte() else 0.toByte())
        dest.writeLong(createTime)
        dest.writeString(duration)
        dest.writeByte(if (isWideAngle) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild MediaBean instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MediaBean> {
        override fun createFromParcel(`in`: Parcel): MediaBean {
            return MediaBean(`in`)
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }
    }
}
