// Stand-in for the cloud SDK's home relation cache interface.
package com.tuya.smart.home.sdk.api;

public interface IHomeCacheManager {
}
