/*
 * Holds one process-wide list of push-jump interception callbacks. Callers register callbacks
 * through addInterceptor on the lazily created singleton, and other code reads the same live list
 * through getInterceptionCallBacks.
 */
package com.tuya.smart.pushcenter.action;

import com.tuya.smart.api.IPushJumpInterceptionCallBack;

import java.util.ArrayList;
import java.util.List;

public class TuyaPushJumpProcesser {

    private volatile static TuyaPushJumpProcesser sProcesser;

    /**
     * Double-checked locking; the volatile field makes an instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static TuyaPushJumpProcesser getInstance() {
        if (sProcesser == null) {
            synchronized (TuyaPushJumpProcesser.class) {
                if (sProcesser == null) {
                    sProcesser = new TuyaPushJumpProcesser();
                }
            }
        }

        return sProcesser;
    }

    final List<IPushJumpInterceptionCallBack> interceptionCallBacks = new ArrayList<>();

    public void addInterceptor(IPushJumpInterceptionCallBack callBack) {
        interceptionCallBacks.add(callBack);
    }

    /**
     * Returns the backing field itself, so changes made through it reach every user of the
     * singleton.
     */
    public List<IPushJumpInterceptionCallBack> getInterceptionCallBacks() {
        return interceptionCallBacks;
    }
}
