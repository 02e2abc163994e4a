// Stand-in for the cloud SDK's user (account) interface.
package com.tuya.smart.android.user.api;

public interface ITuyaUser {
}
