// Stand-in for the cloud SDK's API host provider (the in-memory cloud has no hosts).
package com.tuya.smart.android.network;

public interface IApiUrlProvider {
}
