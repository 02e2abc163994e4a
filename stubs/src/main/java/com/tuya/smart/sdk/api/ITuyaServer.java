// Stand-in for the cloud SDK's server-connection state.
package com.tuya.smart.sdk.api;

public interface ITuyaServer {
    boolean isServerConnect();
}
