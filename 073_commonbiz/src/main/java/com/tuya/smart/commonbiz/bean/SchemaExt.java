package com.tuya.smart.commonbiz.bean;

/**
 * One entry of a product's schema ext JSON array: the dp id and how its value is shown.
 */
public class SchemaExt {
    private int id;
    private String inputType;
    private String inputStyle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }
}
