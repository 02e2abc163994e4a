// Stand-in for the cloud SDK's group model interface.
package com.tuya.smart.home.sdk.api;

public interface ITuyaGroupModel {
}
