// Stand-in for the cloud SDK's relation target types (device, group, room, home, mesh).
package com.tuya.smart.interior.enums;

public enum BizParentTypeEnum {
    DEVICE(6), GROUP(5), ROOM(4), HOME(2), MESH(3);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
