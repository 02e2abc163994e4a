// Stand-in for the cloud SDK's room instance.
package com.tuya.sdk.home.presenter;


public class TuyaHomeRoom implements com.tuya.smart.home.sdk.api.ITuyaRoom {
    private final long roomId;

    public TuyaHomeRoom(long roomId) {
        this.roomId = roomId;
    }
}
