/*
 * Header row data: a TextBean plus device name, icon URL and position text. HeaderViewHolder hides
 * the position line when it is empty and loads the icon only when the URL is non-empty.
 */
package com.tuya.smart.panel.base.view.plug.header;

import com.tuya.smart.uispec.list.plug.text.TextBean;

public class HeaderViewBean extends TextBean {

    private String devName;
    private String iconUrl;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private String devPosition;

    public String getDevPosition() {
        return devPosition;
    }

    public void setDevPosition(String devPosition) {
        this.devPosition = devPosition;
    }
}
