package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

/**
 * One entry of the second level of the device category tree the pairing guide shows.
 */
public class CategoryLevelTwoBean {
    private String name;
    private String tagCode;
    private List<CategoryLevelThirdBean> level3Items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public List<CategoryLevelThirdBean> getLevel3Items() {
        return level3Items;
    }

    public void setLevel3Items(List<CategoryLevelThirdBean> level3Items) {
        this.level3Items = level3Items;
    }
}
