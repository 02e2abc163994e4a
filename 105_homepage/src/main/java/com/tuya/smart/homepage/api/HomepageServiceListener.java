package com.tuya.smart.homepage.api;

/**
 * The home page's side of AbsHomepageService: what it does when other modules report a change.
 */
public interface HomepageServiceListener {

    void onRoomRelationChanged();

    void onCreateFamilySuccess();

    void onFamilyDevsChanged();

    void onNetChangedUpdateCache();
}
