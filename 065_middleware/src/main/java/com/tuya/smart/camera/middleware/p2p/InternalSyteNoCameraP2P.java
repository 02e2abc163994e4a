/*
 * Subclass of SyteNoCameraP2P for use inside the middleware, sharing a device's camera through
 * CameraP2pManager's user count. It can tie itself to the activity on top at construction time, so
 * destroying that activity counts one user out. The three teardown overrides run the inherited
 * teardown only when the manager reports a count of zero or below; otherwise they log and return.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.ActivityUtils;

/**
 * 中间件内部使用的类
 */
public class InternalSyteNoCameraP2P extends SyteNoCameraP2P {

    public static final String TAG = InternalSyteNoCameraP2P.class.getName();

    /**
     * Binds to the lifecycle by default.
     */
    public InternalSyteNoCameraP2P(int category, String devId) {
        this(category, devId, true);
    }

    public InternalSyteNoCameraP2P(int category, String devId, boolean shouldBindLifecycle) {
        super(category, devId);

        if (shouldBindLifecycle) {
            bindLifecycle();
        }
    }

    private void bindLifecycle() {
        // Only an AppCompatActivity gives a Lifecycle here; with any other top activity, or none,
        // nothing is bound and no decrease happens when it is destroyed.
        final Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity instanceof AppCompatActivity) {
            ((AppCompatActivity)topActivity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                        // Counts this user out and then removes the observer, so each bound
                        // instance lowers the count once.
                        CameraP2pManager.getInstance().decrease(devId); // 帮助下游实现decrease，以及移除观察者
                        ((AppCompatActivity)topActivity).getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    public void destroyCameraBusiness() {
        // 只有无人使用时才销毁
        if (shouldDestroy()) {
            super.destroyCameraBusiness();
        } else {
            L.i(TAG, "destroyCameraBusiness ignore");
        }
    }

    @Override
    public void removeOnP2PCameraListener() {
        // 只有无人使用时才移除监听
        if (shouldDestroy()) {
            super.removeOnP2PCameraListener();
        } else {
            L.i(TAG, "removeOnP2PCameraListener ignore");
        }
    }

    @Override
    public void destroyP2P() {
        // 只有无人使用时才销毁
        if (shouldDestroy()) {
            // super.destroyP2P counts this user out once more (the count stays at zero or below),
            // destroys the device's camera and drops the reference, deiniting all modules if this
            // was the last device.
            super.destroyP2P();
        } else {
            L.i(TAG, "destroyP2P ignore");
        }
    }

    /**
     * Reads the shared count for devId, so the answer depends on every user of the device, not
     * just this object.
     */
    public boolean shouldDestroy() {
        return CameraP2pManager.getInstance().shouldDestroy(devId);
    }
}
