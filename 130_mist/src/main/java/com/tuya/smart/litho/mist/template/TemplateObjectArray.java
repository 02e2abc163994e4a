/*
 * Template JSON array filled by TemplateObject.fromJson; getValueAt reads an element by index.
 */
package com.tuya.smart.litho.mist.template;

import com.alibaba.fastjson.JSONArray;

/**
 * An array of a template.
 */
public class TemplateObjectArray extends JSONArray implements TemplateElement {

    public Object getValueAt(int index) {
        return get(index);
    }
}
