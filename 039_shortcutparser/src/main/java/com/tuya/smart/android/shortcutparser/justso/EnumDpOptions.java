/*
 * Holds an enum DP's allowed values parsed from the schema's property JSON, an initially empty
 * display-name list that owners fill, the display map and the schema itself.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.impl.parser.control.EnumSchemaExBean;

import java.util.ArrayList;
import java.util.HashMap;

public class EnumDpOptions {
    public ArrayList<Object> values;
    public ArrayList<String> displayNames;
    public HashMap<String, String> displayMap;
    public SchemaBean schemaBean;

    public EnumDpOptions(SchemaBean schemaBean, HashMap<String, String> displayMap) {
        this.schemaBean = schemaBean;

        String schemaProperty = schemaBean.getProperty();
        // schemaBean must be non-null, and its property must parse to a bean with a non-null
        // range, or construction throws.
        EnumSchemaExBean exBean = JSONObject.parseObject(schemaProperty, EnumSchemaExBean.class);

        values = new ArrayList<>();
        values.addAll(exBean.getRange());


        this.displayMap = displayMap;
        displayNames = new ArrayList<>();
    }

    public ArrayList<Object> getValues() {
        return values;
    }

    public ArrayList<String> getDisplayNames() {
        return displayNames;
    }

    public HashMap<String, String> getDisplayMap() {
        return displayMap;
    }

    public SchemaBean getSchemaBean() {
        return schemaBean;
    }

}
