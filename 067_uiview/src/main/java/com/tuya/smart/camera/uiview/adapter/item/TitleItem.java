/*
 * Holds a section header's id, title and theme for the settings list. All three are set through
 * setters after construction, and the header has no children.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

/**
 * A section header; theme 1 is the main title style, any other the small caption.
 */
public class TitleItem implements IDisplayableItem {
    String id;
    String title;
    int theme;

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

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public List getSubObjects() {
        return null;
    }

    @Override
    public boolean updateValues(Object[] objs) {
        // Updates never change a header: any array, even null, gives false.
        return false;
    }
}
