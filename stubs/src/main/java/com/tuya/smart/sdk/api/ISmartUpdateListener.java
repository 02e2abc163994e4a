// Stand-in for the cloud SDK's listener told when the scenes, or the recommended collections, of the home change.
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();

    void onCollectionsUpdateListener();
}
