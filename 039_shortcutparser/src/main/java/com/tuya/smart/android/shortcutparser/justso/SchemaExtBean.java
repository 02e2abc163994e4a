/*
 * Per-DP extension entry parsed from schema JSON: a DP id and its show-type string.
 */
package com.tuya.smart.android.shortcutparser.justso;

public class SchemaExtBean {

    public String showType;
    public int dpId;

    public String getShowType() {
        return showType;
    }

    public int getDpId() {
        return dpId;
    }
}
