// Stand-in for the vendor push-channel registry (the phone makers' push SDKs are not here): registering a
// channel records its name, so the channels the app chose can be read back; no vendor service is reached.
package com.tuya.smart.push.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RegisterChannels {
    private static final List<String> REGISTERED = Collections.synchronizedList(new ArrayList<>());

    private RegisterChannels() {
    }

    public static List<String> registered() {
        return new ArrayList<>(REGISTERED);
    }

    public static void registMiPush() {
        REGISTERED.add("xiaomi");
    }

    public static void registHuaweiPush() {
        REGISTERED.add("huawei");
    }

    public static void registOppo() {
        REGISTERED.add("oppo");
    }

    public static void registVivo() {
        REGISTERED.add("vivo");
    }

    public static void registerTuyaPush() {
        REGISTERED.add("TYPush");
    }

    public static void registTuyaPushAggregation() {
        REGISTERED.add("TuyaPushAggregation");
    }

    public static void registFCM() {
        REGISTERED.add("fcm");
    }
}
