package com.tuya.smart.panel.base.service;

import com.tuya.smart.panel.base.bean.IMenuBean;

/**
 * Hands a menu row supplied later by an AbsPanelMoreExpandService to the menu source.
 */
public interface IMenuItemCallback {
    void setMenuItem(IMenuBean menuItem);
}
