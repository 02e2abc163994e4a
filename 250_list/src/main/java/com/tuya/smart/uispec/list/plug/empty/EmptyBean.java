package com.tuya.smart.uispec.list.plug.empty;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * A blank spacer row: its height in dp and a background colour resource (0 for none).
 */
public class EmptyBean implements IUIItemBean {
    private int heightDp;
    private int color;

    public int getHeightDp() {
        return heightDp;
    }

    public void setHeightDp(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
