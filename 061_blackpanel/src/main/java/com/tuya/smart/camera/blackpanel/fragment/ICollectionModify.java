package com.tuya.smart.camera.blackpanel.fragment;

/**
 * Told when the collection points were edited, so the list is loaded again.
 */
public interface ICollectionModify {
    void notifyList();
}
