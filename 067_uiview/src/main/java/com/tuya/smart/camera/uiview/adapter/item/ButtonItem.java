/*
 * Read-only list entry holding an id and a label that are fixed at construction. It has no child
 * objects and ignores update requests.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

public class ButtonItem implements IDisplayableItem {

    String id;
    // 按钮文字
    String btText;

    public ButtonItem(String id, String btText) {
        this.id = id;
        this.btText = btText;
    }

    public String getBtText() {
        return btText;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List getSubObjects() {
        return null;
    }

    /**
     * Always returns false, so a refresh never marks this entry as changed and its label stays as
     * constructed.
     */
    @Override
    public boolean updateValues(Object[] objects) {
        return false;
    }
}
