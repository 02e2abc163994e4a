// Stand-in for the cloud SDK's listener told when the scenes of the home change.
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();
}
