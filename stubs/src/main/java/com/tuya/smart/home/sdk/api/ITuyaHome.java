// Stand-in for the cloud SDK's home interface.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHome {
}
