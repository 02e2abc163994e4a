/*
 * Plain holder for one album entry: its bucket id and display name, how many items it holds, and
 * an image Uri and a video Uri together with a media type and orientation.
 */
package com.tuya.smart.gallery.bean;

import android.net.Uri;

/**
 * 相册（媒体库中的一个目录）
 */
public class AlbumBean {
    private String bucketId;
    private String bucketDisplayName;
    /**
     * The count is kept as text, so callers must parse it before doing arithmetic.
     */
    private String count;
    /**
     * Stored as given; this class does not check that it matches which of imgUri and videoUri is
     * set.
     */
    private int mediaType;
    private int orientation;
    private Uri imgUri;
    private Uri videoUri;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
