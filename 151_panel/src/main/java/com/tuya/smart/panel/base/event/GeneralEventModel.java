package com.tuya.smart.panel.base.event;

import android.os.Bundle;

/**
 * A panel action ("createFamilyMember", "linkMember") passed on to the open panel with its
 * extras.
 */
public class GeneralEventModel {
    private final Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
