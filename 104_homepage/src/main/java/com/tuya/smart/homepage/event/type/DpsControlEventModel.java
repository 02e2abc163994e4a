package com.tuya.smart.homepage.event.type;

import java.util.List;

/**
 * Several data-point shortcuts of one card, to be shown together in the shortcut dialog.
 */
public class DpsControlEventModel {

    private final List<DpControlEventModel> models;

    public DpsControlEventModel(List<DpControlEventModel> models) {
        this.models = models;
    }

    public List<DpControlEventModel> getModels() {
        return models;
    }
}
