// Stand-in for the cloud SDK's group interface.
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
}
