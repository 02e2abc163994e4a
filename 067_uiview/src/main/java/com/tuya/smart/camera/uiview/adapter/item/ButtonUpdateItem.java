/*
 * Button entry with an id, a label fixed at construction and a colour from a three-value enum.
 * Only the colour can change afterwards, and only through its setter, because updateValues ignores
 * its input.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

public class ButtonUpdateItem implements IDisplayableItem {

    public enum ButtonColor {
        BLACK,
        BLUE,
        WHITE

    }

    public ButtonUpdateItem(String id, String btText, ButtonColor color) {
        this.id = id;
        this.btText = btText;
        this.color = color;
    }

    String id;
    // 按钮文字
    String btText;
    ButtonColor color;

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
     * Always reports no change, so setColor is the only way to alter this entry after it is built.
     */
    @Override
    public boolean updateValues(Object[] objects) {
        return false;
    }

    public ButtonColor getColor() {
        return color;
    }

    public void setColor(ButtonColor color) {
        this.color = color;
    }
}
