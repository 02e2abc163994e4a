package com.tuya.smart.scene.base.event.model;

/**
 * The result of buying a phone-call or SMS package (type says which).
 */
public class PhoneBuyResultModel {
    private final boolean isSuc;
    private final int type;

    public PhoneBuyResultModel(boolean isSuc, int type) {
        this.isSuc = isSuc;
        this.type = type;
    }

    public boolean isSuc() {
        return isSuc;
    }

    public int getType() {
        return type;
    }
}
