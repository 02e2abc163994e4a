package com.tuya.sdk.mqttprotocol;

public final class R {
    public R() {
    }
}
