/*
 * Switch content state: the chosen on/off value, a map from each state to its label, and the first
 * value ever chosen.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import java.util.Map;

/**
 * Switch On/Off
 */

public class ContentTypeSwitchBean extends AbsContentTypeViewBean {

    public boolean isChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;

        // Only the first setChooseStatus call fills first, so getFirst still reports the starting
        // state after later toggles.
        if (isFirst) {
            first = chooseStatus;
            isFirst = false;
        }

        this.chooseStatus = chooseStatus;
    }

    private boolean chooseStatus;

    public Map<Boolean, String> getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Map<Boolean, String> switchStatus) {
        this.switchStatus = switchStatus;
    }

    Map<Boolean,String> switchStatus;



    private boolean isFirst = true;
    private boolean first;

    /**
     * Returns false if setChooseStatus was never called.
     */
    public boolean getFirst() {
        return first;
    }

}
