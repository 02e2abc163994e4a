package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One data point a timer sets, as the panel hands it to the timer screens: its id and name, the values it can take
 * (rangeKeys) with their labels (rangeValues), the index the panel preselects, and the index chosen on the screen.
 */
public class AlarmDpBean implements Serializable {
    private String dpId;
    private String dpName;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    private int selected;
    /** -1 until a value is chosen on the screen; until then the preselected one counts. */
    private int realSelected = -1;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getRealSelected() {
        return realSelected < 0 ? selected : realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}
