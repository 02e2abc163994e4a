package com.tuya.smart.rnplugin.tyrctpanelmanager.bean;

/**
 * The panel UI a page runs: its id and "id_version".
 */
public class UIInfo {
    private final String uiId;
    private final String ui;

    public UIInfo(String uiId, String ui) {
        this.uiId = uiId;
        this.ui = ui;
    }

    public String getUIID() {
        return uiId;
    }

    public String getUi() {
        return ui;
    }
}
