package com.tuya.smart.scene.base.bean;

/**
 * A section title row of a scene list.
 */
public class SceneTitleItemBean implements ISceneUIItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SceneTitleItemBean(String title) {
        this.title = title;
    }
}
