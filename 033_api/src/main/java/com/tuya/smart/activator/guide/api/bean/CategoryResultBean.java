/*
 * Groups three lists for one category result: level-one items, default level-two items, and
 * default third-level items in defaultWglist. Each getter returns the stored list itself, or null
 * if its setter never ran.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

public class CategoryResultBean {

    private List<CategoryLevelOneBean> level1List;
    private List<CategoryLevelTwoBean> defaultLevel2List;
    private List<CategoryLevelThirdBean> defaultWglist;

    public List<CategoryLevelOneBean> getLevel1List() {
        return level1List;
    }

    public void setLevel1List(List<CategoryLevelOneBean> level1List) {
        this.level1List = level1List;
    }

    public List<CategoryLevelTwoBean> getDefaultLevel2List() {
        return defaultLevel2List;
    }

    public void setDefaultLevel2List(List<CategoryLevelTwoBean> defaultLevel2List) {
        this.defaultLevel2List = defaultLevel2List;
    }

    /**
     * Unlike CategoryLevelThirdBean.getLinkModes, there is no empty-list fallback here, so check
     * for null before iterating.
     */
    public List<CategoryLevelThirdBean> getDefaultWglist() {
        return defaultWglist;
    }

    public void setDefaultWglist(List<CategoryLevelThirdBean> defaultWglist) {
        this.defaultWglist = defaultWglist;
    }

}
