package com.tuya.smart.family.bean;

/**
 * What a room entry stands for, with the type number the cloud's room calls use.
 */
public enum BizParentTypeEnum {
    DEVICE(6),
    GROUP(5);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
