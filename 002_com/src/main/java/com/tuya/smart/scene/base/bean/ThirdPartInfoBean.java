/*
 * Holds two boolean flags for phone and note service availability, read and written through plain
 * accessors. Both stay false until set.
 */
package com.tuya.smart.scene.base.bean;

public class ThirdPartInfoBean {
    public boolean hasPhoneService;
    public boolean hasNoteService;

    public boolean isHasPhoneService() {
        return hasPhoneService;
    }

    public void setHasPhoneService(boolean hasPhoneService) {
        this.hasPhoneService = hasPhoneService;
    }

    public boolean isHasNoteService() {
        return hasNoteService;
    }

    public void setHasNoteService(boolean hasNoteService) {
        this.hasNoteService = hasNoteService;
    }
}
