// Stand-in for the cloud SDK's home manager interface.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeManager {
}
