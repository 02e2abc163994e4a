// Stand-in for the cloud SDK's home manager: lists, creates and joins homes of the in-memory cloud.
package com.tuya.sdk.home.presenter;


public class TuyaHomeManager implements com.tuya.smart.home.sdk.api.ITuyaHomeManager {
    private static final TuyaHomeManager INSTANCE = new TuyaHomeManager();

    public static TuyaHomeManager getInstance() {
        return INSTANCE;
    }
}
