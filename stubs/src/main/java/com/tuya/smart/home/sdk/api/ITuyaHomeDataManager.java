// Stand-in for the cloud SDK's device-and-group data interface.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeDataManager {
}
