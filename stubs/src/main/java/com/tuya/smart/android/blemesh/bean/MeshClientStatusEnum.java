// Stand-in for the cloud SDK's mesh client states.
package com.tuya.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
    DISCONNECTED, CONNECTING, CONNECTED
}
