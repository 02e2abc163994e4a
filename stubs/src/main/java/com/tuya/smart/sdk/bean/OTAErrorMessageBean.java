// Stand-in for the cloud SDK's upgrade failure text.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;

public class OTAErrorMessageBean implements Serializable {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
