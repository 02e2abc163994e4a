/*
 * Holds the current image selection, keyed by media id and kept in pick order, with each entry
 * storing the content URI and orientation. pickItem, unPickItem and isPick work by id.
 * enablePickMore compares the selection size with the maximum given to the constructor. getPickSet
 * returns the live map typed as HashMap, so changes made through it change the selection. The
 * listener is only stored here.
 */
package com.tuya.smart.gallery.fragment;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GalleryPickManager {

    private int maxCunt;
    /**
     * Re-picking an id replaces its PickInfo without adding a second entry or changing its place
     * in the order.
     */
    private LinkedHashMap<Long, PickInfo> mPickSet = new LinkedHashMap<>();
    private GalleryPickListener mGalleryPickListener;

    public GalleryPickManager(int maxCount){
        this.maxCunt = maxCount;
    }

    public void pickItem(long id, Uri uri, int orientation){
        // The limit is not checked here; callers use enablePickMore before offering a pick.
        mPickSet.put(id, new PickInfo(uri, orientation));
    }

    public void unPickItem(long id){
        mPickSet.remove(id);
    }

    public boolean isPick(long id){
        return mPickSet.containsKey(id);
    }

    public boolean enablePickMore(){
        // With a maximum of 0, or one already reached, this is false.
        return mPickSet.size() < maxCunt;
    }

    public int getMaxCunt() {
        return maxCunt;
    }

    public GalleryPickListener getImagePickListener() {
        return mGalleryPickListener;
    }

    public void setImagePickListener(GalleryPickListener imagePickListener) {
        this.mGalleryPickListener = imagePickListener;
    }

    public interface GalleryPickListener {
        void onItemClick(Uri uri, int w, int h, int orientation);
        void onItemChecked(boolean isChecked);
    }

    public int getPickerSize(){
        return mPickSet.size();
    }

    public HashMap<Long, PickInfo> getPickSet(){
        return mPickSet;
    }

    public static class PickInfo {
        public Uri mUri;
        public int orientation;

        public PickInfo(Uri uri, int orientation){
            mUri = uri;
            this.orientation = orientation;
        }
    }
}
