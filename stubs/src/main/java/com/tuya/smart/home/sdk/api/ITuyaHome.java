// Stand-in for the home SDK's handle of one home.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHome {
}
