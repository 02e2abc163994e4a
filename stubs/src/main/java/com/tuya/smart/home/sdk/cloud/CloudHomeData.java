// Stand-in for the cloud SDK's device-and-group data facade: reads the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;


public class CloudHomeData implements com.tuya.smart.home.sdk.api.ITuyaHomeDataManager {
    public static final CloudHomeData INSTANCE = new CloudHomeData();
}
