package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

/**
 * A settings row with an id, a title and its place in its group (first, middle, last or alone).
 */
public abstract class NormaItem implements IDisplayableItem {

    public enum LOCATE {
        START,
        MIDDLE,
        END,
        SINGLE
    }

    String id;
    String title;
    LOCATE locate;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocate(LOCATE locate) {
        this.locate = locate;
    }

    @Override
    public List getSubObjects() {
        return null;
    }
}
