/*
 * Holds a scene or automation in a plain mutable form, filled for other modules by
 * AbsSceneCommonService.convertToSceneAndAuto from a SceneBean. Getters hand back exactly what the
 * setters stored, and no value is checked. Because it implements Serializable, every stored field
 * must serialize too, including the list given to setSceneIcons.
 */
package com.tuya.smart.scene.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A scene or automation as other modules show it: name, cover and whether it is enabled.
 */
public class SceneAndAutoBean implements Serializable {
    private String id;
    private String name;
    private String displayColor;
    private String background;
    private String displayIcon;
    /**
     * Kept as the very list passed to setSceneIcons and returned by getSceneIcons without a copy,
     * so a change made to it on either side shows up here.
     */
    private List<String> sceneIcons;
    /**
     * False until setEnabled is called, so a bean filled without it reads as disabled.
     */
    private boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public List<String> getSceneIcons() {
        return sceneIcons;
    }

    public void setSceneIcons(List<String> sceneIcons) {
        this.sceneIcons = sceneIcons;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
