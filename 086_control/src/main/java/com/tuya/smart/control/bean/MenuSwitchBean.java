package com.tuya.smart.control.bean;

import java.util.List;

/**
 * One row of the switch chooser: a free switch (id), or a group / automation that already holds
 * some of the device's switches (dpId).
 */
public class MenuSwitchBean {

    private int id;

    private String title;

    private String name;

    private List<Integer> dpId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getDpId() {
        return dpId;
    }

    public void setDpId(List<Integer> dpId) {
        this.dpId = dpId;
    }
}
