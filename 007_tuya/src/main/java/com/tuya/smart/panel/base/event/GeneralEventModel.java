package com.tuya.smart.panel.base.event;

import android.os.Bundle;

/**
 * An app event a panel passes on to its page: the route's extras, whose "action" names it
 * (e.g. "createFamilyMember", "linkMember").
 */
public class GeneralEventModel {
    private final Bundle data;

    public GeneralEventModel(Bundle data) {
        this.data = data;
    }

    public Bundle getData() {
        return data;
    }

    public String getAction() {
        return data == null ? null : data.getString("action");
    }
}
