package com.tuya.smart.mistbase.bean;

/**
 * One page of the mist page config; sub pages are found by name.
 */
public class PageBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PageBean{name='" + name + "'}";
    }
}
