package com.tuya.smart.mqtt;

public final class R {
    public R() {
    }
}
