// Stand-in for the cloud SDK's product shortcut configuration.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.List;

public class ShortCutBean {
    private List<String> displayDps;
    private HashMap<String, String> displayMsgs;
    private List<String> quickOpDps;
    private int switchDp;

    public List<String> getDisplayDps() {
        return displayDps;
    }

    public void setDisplayDps(List<String> displayDps) {
        this.displayDps = displayDps;
    }

    public HashMap<String, String> getDisplayMsgs() {
        return displayMsgs;
    }

    public void setDisplayMsgs(HashMap<String, String> displayMsgs) {
        this.displayMsgs = displayMsgs;
    }

    public List<String> getQuickOpDps() {
        return quickOpDps;
    }

    public void setQuickOpDps(List<String> quickOpDps) {
        this.quickOpDps = quickOpDps;
    }

    public int getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }
}
