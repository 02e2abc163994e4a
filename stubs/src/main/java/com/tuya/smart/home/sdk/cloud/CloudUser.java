// Stand-in for the cloud SDK's user (account) facade: signs in and out against the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;


public class CloudUser implements com.tuya.smart.android.user.api.ITuyaUser {
    public static final CloudUser INSTANCE = new CloudUser();
}
