// Stand-in for the cloud SDK's member facade.
package com.tuya.sdk.home.presenter;


public class TuyaHomeMember implements com.tuya.smart.home.sdk.api.ITuyaHomeMember {
    private static final TuyaHomeMember INSTANCE = new TuyaHomeMember();

    public static TuyaHomeMember getInstance() {
        return INSTANCE;
    }
}
