/*
 * Relays homepage events (room relation changes, family creation, family device changes,
 * network-driven cache refresh) to a single registered listener. Each event is dropped while no
 * listener is set, including after onDestroy clears it.
 */
package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

public class HomepageServiceImpl extends AbsHomepageService {

    /**
     * Only one listener is held, and setting a new one replaces the previous one.
     */
    private HomepageServiceListener mListener;

    @Override
    public void setHomepageServiceListener(HomepageServiceListener listener) {
        mListener = listener;
    }

    @Override
    public void onRoomRelationChanged() {
        if (mListener != null) {
            mListener.onRoomRelationChanged();
        }
    }

    @Override
    public void onCreateFamilySuccess() {
        if (mListener != null) {
            mListener.onCreateFamilySuccess();
        }
    }


    @Override
    public void onFamilyDevsChanged() {
        if (mListener != null) {
            mListener.onFamilyDevsChanged();
        }
    }


    @Override
    public void onNetChangedUpdateCache() {
        if (mListener != null) {
            mListener.onNetChangedUpdateCache();
        }
    }

    /**
     * Clearing the reference makes later event callbacks do nothing until a listener is set again.
     */
    public void onDestroy() {
        mListener = null;
    }

}
