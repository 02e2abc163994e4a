// Stand-in: TODO
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
}
