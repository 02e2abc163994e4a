package com.tuya.smart.litho.mist.template;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.litho.mist.core.expression.ExpressionNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object of a template, keeping the order its keys were written in.
 */
public class TemplateObject extends JSONObject implements TemplateElement {

    public TemplateObject() {
        super(new LinkedHashMap<String, Object>());
    }

    public TemplateObject(Map<String, Object> map) {
        this();
        putAll(map);
    }

    public Object getValueAt(String key) {
        return get(key);
    }

    @Override
    public TemplateObject clone() {
        return new TemplateObject(this);
    }

    /**
     * Converts parsed JSON into template elements: objects and arrays become TemplateObject and
     * TemplateObjectArray, and strings holding "${...}" become expression nodes.
     */
    public static Object fromJson(Object json) {
        if (json instanceof Map) {
            TemplateObject object = new TemplateObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                object.put(String.valueOf(e.getKey()), fromJson(e.getValue()));
            }
            return object;
        } else if (json instanceof List) {
            TemplateObjectArray array = new TemplateObjectArray();
            for (Object o : (List<?>) json) {
                array.add(fromJson(o));
            }
            return array;
        } else if (json instanceof String && ((String) json).contains("${")) {
            return ExpressionNode.parseTemplateString((String) json);
        }
        return json;
    }

}
