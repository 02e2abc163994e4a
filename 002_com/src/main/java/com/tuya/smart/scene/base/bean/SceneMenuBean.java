/*
 * A scene menu row for the UI, typed through ISceneUIItem. It holds a type (demo or normal), a
 * location mode, name and subtitle, a description color, an id, a code, a resource id and a cover
 * icon. Its accessors are plain, and the cover icon accessors use the displayIcon field.
 */
package com.tuya.smart.scene.base.bean;

import android.graphics.Color;

public class SceneMenuBean implements ISceneUIItem {

    /**
     * Values for type; a new row starts as TYPE_NORMAL.
     */
    public static final int TYPE_DEMO = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Values for locationMode; the field starts at -1, which is none of these three.
     */
    public static final int LOCATION_TOP = 0;
    public static final int LOCATION_MIDDLE = 1;
    public static final int LOCATION_END = 2;

    public int type = TYPE_NORMAL;
    public int locationMode = -1;
    public String name;
    public String subTitle;
    /**
     * An ARGB color int, black unless set.
     */
    public int describeColor = Color.BLACK;
    public String id;
    public String code;
    public int sceneResId;

    public String displayIcon;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getDescribeColor() {
        return describeColor;
    }

    public void setDescribeColor(int describeColor) {
        this.describeColor = describeColor;
    }


    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getSceneResId() {
        return sceneResId;
    }

    public void setSceneResId(int sceneResId) {
        this.sceneResId = sceneResId;
    }

    /**
     * getCoverIcon and setCoverIcon read and write displayIcon; there is no field named coverIcon.
     */
    public String getCoverIcon() {
        return displayIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.displayIcon = coverIcon;
    }

    /**
     * Prints displayIcon under the label coverIcon to match the accessor names.
     */
    @Override
    public String toString() {
        return "SceneMenuBean{" +
                "type=" + type +
                ", locationMode=" + locationMode +
                ", name='" + name + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", describeColor=" + describeColor +
                ", id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", sceneResId=" + sceneResId +
                ", coverIcon='" + displayIcon + '\'' +
                '}';
    }
}
