// Stand-in for the cloud SDK's member interface.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeMember {
}
