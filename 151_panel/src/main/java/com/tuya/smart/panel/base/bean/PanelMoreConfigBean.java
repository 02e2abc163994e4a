package com.tuya.smart.panel.base.bean;

/**
 * One entry of the "deviceDetail" list in the configList.json asset: the menu row type (a
 * PanelMoreConfigTag tag, a "c_" type for the expansion service, or any type with a url for a web
 * row), its title, url and the height of a spacer. The order is the entry's place in the file.
 */
public class PanelMoreConfigBean {
    private String type;
    private String title;
    private String url;
    private Integer height;
    private float order;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }
}
