/*
 * Lazily created singleton holding a single VideoPickListener, so one component can register for
 * video item clicks and others can fetch that listener to report them.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

public class VideoPickManager {

    private volatile static VideoPickManager mSingleton = null;

    private VideoPickManager() {
    }

    public static VideoPickManager getInstance() {
        if (mSingleton == null) {//单例
            synchronized (VideoPickManager.class) {//同步锁
                if (mSingleton == null) {
                   mSingleton = new VideoPickManager();
                }
            }
        }
        return mSingleton;
    }

    private VideoPickListener mVideoPickListener;

    /**
     * Returns null until a listener is set; each call to set replaces the previous listener.
     */
    public VideoPickListener getVideoPickListener() {
        return mVideoPickListener;
    }

    public void setVideoPickListener(VideoPickListener videoPickListener) {
        mVideoPickListener = videoPickListener;
    }

    public interface VideoPickListener {
        void onItemClick(GalleryBean bean);
    }


}
