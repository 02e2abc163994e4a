package com.tuya.smart.panel.base.bean;

/**
 * One cell of the icon grid: type 1 is a catalog title (value: its name), type 2 an icon (value:
 * its url).
 */
public class ChooseIconGridData {
    private int type;
    private String value;
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
