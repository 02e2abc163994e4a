package com.syteno.stencil.bean;

import java.util.List;

/**
 * A choice a hybrid panel page asks the user for: title, the options (keys and their texts) and
 * the key chosen now.
 */
public class AlertPickBean {
    private String title;
    private List<String> rangeKeys;
    private List<String> rangeValues;
    private String selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<String> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
