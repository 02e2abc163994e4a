/*
 * Holds process-wide picking state for the gallery. A lazily created singleton keeps the picked
 * items keyed by caller-chosen strings, the maximum pick count and one listener for item and check
 * clicks. enablePickMore compares the number of picks against that maximum.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GalleryPickManager {

    private volatile static GalleryPickManager mSingleton = null;

    private GalleryPickManager() {
    }

    /**
     * Uses double-checked locking; the volatile field makes the constructed instance visible to
     * threads that skip the lock.
     */
    public static GalleryPickManager getInstance() {
        if (mSingleton == null) {//单例
            synchronized (GalleryPickManager.class) {//同步锁
                if (mSingleton == null) {
                   mSingleton = new GalleryPickManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Defaults to 0, so enablePickMore returns false until setMaxCunt is called.
     */
    private int maxCunt;
    /**
     * The LinkedHashMap keeps picks in the order they were first added. Picking an existing key
     * again replaces its bean but keeps its place.
     */
    private LinkedHashMap<String, GalleryBean> mPickSet = new LinkedHashMap<String, GalleryBean>();
    private GalleryPickListener mGalleryPickListener;

    public int getMaxCunt() {
        return maxCunt;
    }

    public void setMaxCunt(int maxCunt) {
        this.maxCunt = maxCunt;
    }


    /**
     * Returns the live map rather than a copy, so changes made through it alter the pick state.
     */
    public HashMap<String, GalleryBean> getPickSet() {
        return mPickSet;
    }

    public int getPickerSize() {
        return mPickSet.size();
    }

    public void pickItem(String key, GalleryBean galleryBean) {
        mPickSet.put(key, galleryBean);
    }

    public void unPickItem(String key) {
        mPickSet.remove(key);
    }

    public boolean isPick(String key) {
        return mPickSet.containsKey(key);
    }

    /**
     * With maxCunt 9, more picks are allowed while fewer than 9 are held. pickItem does not check
     * this limit itself.
     */
    public boolean enablePickMore(){
        return mPickSet.size() < maxCunt ;
    }

    public void clear() {
        mPickSet.clear();
    }


    public GalleryPickListener getImagePickListener() {
        return mGalleryPickListener;
    }

    public void setImagePickListener(GalleryPickListener galleryPickListener) {
        mGalleryPickListener = galleryPickListener;
    }

    public interface GalleryPickListener {
        void onItemClick(GalleryBean bean);
        void onItemCheckClick();
    }


}
