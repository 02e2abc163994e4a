package com.tuya.smart.personal.config.bean;

/**
 * A configured menu entry: the link it opens and whether it is shown.
 */
public class LinkBean {
    private String link;
    private boolean show;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
