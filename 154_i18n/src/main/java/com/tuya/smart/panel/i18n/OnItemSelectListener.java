package com.tuya.smart.panel.i18n;

/**
 * An option picked in a picker: its position, and the value typed into a number picker (null for a
 * list option).
 */
public interface OnItemSelectListener {
    void onItemSelected(int position, Object value);
}
