/*
 * Holds the palette's colour strings; set and get both copy the array, so neither side can change
 * the other's copy.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * 调色板，内部的颜色配置是可以自定义的
 */

public class ContentTypePaletteBean extends AbsContentTypeViewBean {
    public String[] getColors() {
        return colors.clone();
    }

    public void setColors(String[] colors) {
        this.colors = colors.clone();
    }

    private String[] colors;

}
