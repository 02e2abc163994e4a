// Stand-in for the cloud SDK's geofence direction.
package com.tuya.smart.home.sdk.bean.scene.condition;

public enum GeoType {

    ENTER("enter"), EXIT("exit");

    private final String type;

    GeoType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
