/*
 * Keeps the registered display-settings listeners and calls each one in turn when a gateway's
 * setting changes or is removed.
 */
package com.tuya.smart.commonbiz.manager.infrared;

import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered display settings listeners, and the calls that notify them.
 */
class InfraredSubDevListenerInfo {

    /**
     * Copy-on-write, so each notify loop walks a snapshot: a listener may unregister itself inside
     * its callback without breaking the loop.
     */
    private final CopyOnWriteArrayList<OnInfraredSubDevDisplaySettingsListener> mListeners = new CopyOnWriteArrayList<>();

    void addInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (listener != null) {
            // Null is ignored, and a listener already present is not added twice, so it hears each
            // change once.
            mListeners.addIfAbsent(listener);
        }
    }

    void removeInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        mListeners.remove(listener);
    }

    void notifyInfraredSubDevDisplaySettingsChanged(Long homeId, String gwId, Boolean shown) {
        for (OnInfraredSubDevDisplaySettingsListener listener : mListeners) {
            listener.onDisplaySettingsChanged(homeId, gwId, shown);
        }
    }

    void notifyInfraredSubDevDisplaySettingsRemoved(Long homeId, String gwId) {
        for (OnInfraredSubDevDisplaySettingsListener listener : mListeners) {
            listener.onDisplaySettingsRemoved(homeId, gwId);
        }
    }
}
