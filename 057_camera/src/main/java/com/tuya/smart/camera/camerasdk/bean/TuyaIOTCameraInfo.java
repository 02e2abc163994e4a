package com.tuya.smart.camera.camerasdk.bean;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorTalkListener;

import java.lang.ref.WeakReference;

/**
 * One camera's entry in TuyaCameraSDK's registry: the camera object and, weakly, its frame and
 * talk listeners. The native callbacks find the entry by the camera object's identity hash code.
 */
public class TuyaIOTCameraInfo {
    private Object objCamera;
    private int id;
    private WeakReference<IRegistorIOTCListener> mIRegistorListener;
    private WeakReference<IRegistorTalkListener> iRegistorTalkListener;

    public Object getObjCamera() {
        return objCamera;
    }

    /** Also sets the id to the camera's System.identityHashCode, the value native calls carry. */
    public void setObjCamera(Object objCamera) {
        this.objCamera = objCamera;
        this.id = System.identityHashCode(objCamera);
    }

    public int getId() {
        return id;
    }

    public WeakReference<IRegistorIOTCListener> getmIRegistorListener() {
        return mIRegistorListener;
    }

    public void setIRegistorListener(WeakReference<IRegistorIOTCListener> listener) {
        this.mIRegistorListener = listener;
    }

    public WeakReference<IRegistorTalkListener> getIRegistorTalkListener() {
        return iRegistorTalkListener;
    }

    public void setIRegistorTalkListener(WeakReference<IRegistorTalkListener> listener) {
        this.iRegistorTalkListener = listener;
    }
}
