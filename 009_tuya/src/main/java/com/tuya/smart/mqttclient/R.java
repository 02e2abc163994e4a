package com.tuya.smart.mqttclient;

public final class R {
    public R() {
    }
}
