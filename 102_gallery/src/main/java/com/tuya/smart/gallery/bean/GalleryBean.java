/*
 * Plain holder for one image or video: an id, media type, orientation, dimensions, duration, size,
 * and separate Uris for the image and the video. Nothing here derives one field from another; each
 * is set by the code that reads the media.
 */
package com.tuya.smart.gallery.bean;

import android.net.Uri;

/**
 * 媒体库中的一张图片或一段视频
 */
public class GalleryBean {
    private String id;
    private int mediaType;
    private int orientation;
    /**
     * Width and height are stored as given, without swapping for orientation.
     */
    private int width;
    private int height;
    private int duration;
    /**
     * An int, so the largest size it can hold is 2,147,483,647.
     */
    private int size;
    private Uri imgUri;
    private Uri videoUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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
