// Stand-in for the cloud SDK's product UI bean: the panel a product opens.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;

public class UiInfo implements Serializable {
    private String ui;
    private String type;
    private String name;
    private String phase;
    private boolean rnFind;
    private String appRnVersion;

    /** The panel: "name_version". */
    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    /** "RN", "H5" or "NA". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** A native panel's name. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The release phase of the panel package. */
    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public boolean isRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }
}
