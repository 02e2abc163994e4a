package com.syteno.stencil.bean;

/**
 * An entry of a panel's menu: its position and the string that names it.
 */
public class PanelMenuBean {
    private int id;
    private int stringId;

    public void setId(int id) { this.id = id; }
    public void setStringId(int stringId) { this.stringId = stringId; }
}
