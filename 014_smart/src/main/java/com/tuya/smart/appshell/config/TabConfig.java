/*
 * Holds one tab's settings: a getter string, a URL, its position, and the name matched against the
 * intent's tab extra.
 */
package com.tuya.smart.appshell.config;

import com.tuya.smart.api.model.ApiModel;

public class TabConfig extends ApiModel {
    public String tabGetter;
    public String url;
    public int index;
    public String name;

    @Override
    public String toString() {
        // Values are joined with no separator before the next label. For example, index 0 with
        // null fields gives "tabGetter: nullurl: nullindex: 0name: null".
        return "tabGetter: " + tabGetter +
                "url: " + url +
                "index: " + index +
                "name: " + name;
    }


}
