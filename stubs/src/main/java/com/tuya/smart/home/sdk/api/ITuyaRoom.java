// Stand-in for the cloud SDK's room interface.
package com.tuya.smart.home.sdk.api;

public interface ITuyaRoom {
}
