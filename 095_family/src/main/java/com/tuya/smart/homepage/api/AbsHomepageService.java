package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's service: other modules tell it that what it shows changed.
 */
public abstract class AbsHomepageService extends MicroService {

    /** Devices or groups moved between rooms. */
    public abstract void onRoomRelationChanged();

    /** A home was created. */
    public abstract void onCreateFamilySuccess();

    /** The home's devices were added or removed. */
    public abstract void onFamilyDevsChanged();

    /** The network came back: the cached device data is read again. */
    public abstract void onNetChangedUpdateCache();

    /** The home page that hears these changes. */
    public abstract void setHomepageServiceListener(HomepageServiceListener listener);
}
