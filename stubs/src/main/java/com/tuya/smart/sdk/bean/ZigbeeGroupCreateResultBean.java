// Stand-in for the cloud SDK's result of changing a gateway's Zigbee group: the devices it did and didn't change.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeGroupCreateResultBean {
    private final List<String> success = new ArrayList<>();
    private final List<String> failure = new ArrayList<>();

    public List<String> getSuccess() {
        return success;
    }

    public List<String> getFailure() {
        return failure;
    }
}
