package com.tuya.smart.scene.base.event.model;

/**
 * The effective period of the scene being edited changed.
 */
public class UpdateEffectivePeriodModel {
    private final int type;

    public UpdateEffectivePeriodModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
