/*
 * Pairs a DP schema with its display-message map so a control can reach both, and offers a lenient
 * boolean conversion.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;

public class DpSchemaWrapper {
    public HashMap<String, String> displayMap;

    public SchemaBean schemaBean;

    public DpSchemaWrapper(SchemaBean schemaBean, HashMap<String, String> displayMap) {
        this.displayMap = displayMap;
        this.schemaBean = schemaBean;
    }

    public static boolean toBoolean(Object o) {
        boolean dpValue = false;
        if (o != null) {
            try {
                // A value that is not a Boolean throws here; the exception is printed and the
                // result stays false.
                dpValue = (boolean) o;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dpValue;
    }

    public HashMap<String, String> getDisplayMap() {
        return displayMap;
    }

    public SchemaBean getSchemaBean() {
        return schemaBean;
    }
}
