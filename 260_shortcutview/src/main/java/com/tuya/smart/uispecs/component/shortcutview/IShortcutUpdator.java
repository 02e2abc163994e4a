/*
 * Lets a shortcut page be refreshed with new data and its parse bean.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * 快捷页面数据更新器
 * 
 */
public interface IShortcutUpdator {
    public void setData(Object data, IDpParseBean dpParseBean);
}
