/*
 * Base for parsers that wrap one dp parse bean together with the id of its UI card. Subclasses
 * supply the title and the type-specific reading of the bean.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * description : 除开Switch 其他的function需要解析成快捷指令
 */
public abstract class BaseShortcutDataParser<T extends IDpParseBean> {

    protected T mData;
    protected String mUiBeanId;

    public BaseShortcutDataParser(String uiBeanId, T data) {
        mData = data;
        mUiBeanId = uiBeanId;
    }

    public abstract String getTitle();

    public String getId() {
        return mUiBeanId;
    }

    public T getData() {
        return mData;
    }


}
