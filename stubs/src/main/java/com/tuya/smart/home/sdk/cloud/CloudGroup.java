// Stand-in for the cloud SDK's group facade.
package com.tuya.smart.home.sdk.cloud;


public class CloudGroup implements com.tuya.smart.sdk.api.ITuyaGroup {
    private final long groupId;

    public CloudGroup(long groupId) {
        this.groupId = groupId;
    }
}
