package com.tuya.smart.android.mqttmanager;

public final class R {
    public R() {
    }
}
