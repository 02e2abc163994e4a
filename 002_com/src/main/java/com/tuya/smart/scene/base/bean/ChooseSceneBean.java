/*
 * Pairs a scene with a checked flag and a display color, where the color is the scene's cover
 * color with a "#" prefix.
 */
package com.tuya.smart.scene.base.bean;

public class ChooseSceneBean {
    public SmartSceneBean sceneBean;
    public boolean isCheck = false;
    public String color;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    public void setSceneBean(SmartSceneBean sceneBean) {
        this.sceneBean = sceneBean;
        color = "#" + sceneBean.getCoverColor();

    }

    /**
     * Rebuilds the string from sceneBean on each call, so it returns the cover-color form whatever
     * setColor stored; sceneBean must be set first.
     */
    public String getColor() {
        return "#" + sceneBean.getCoverColor();
    }

    public void setColor(String color) {
        this.color = color;
    }

}
