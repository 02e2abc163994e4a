/*
 * Text entry with an id and text fixed at construction. It has no children and rejects updates.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

public class TextItem implements IDisplayableItem {

    String id;
    // 按钮文字
    String btText;

    public TextItem(String id, String btText) {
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

    /**
     * Always false, so the stored text can never change after construction.
     */
    @Override
    public boolean updateValues(Object[] objects) {
        return false;
    }

    @Override
    public List getSubObjects() {
        return null;
    }
}
