/*
 * Holds one cell of the category grid as plain fields. Nothing ties viewType to which of title and
 * categoryLevelThirdBean is filled, so a title cell may leave the bean null and a product cell the
 * title. Whoever reads a cell must check viewType first.
 */
package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

/**
 * One cell of the category grid: a level-two title (view type 0) or a product (view type 1), with its span.
 */
public class GrideData {
    private String title;
    /**
     * The cell's span as the grid reads it; 0 when never set.
     */
    private int spanCount;
    private int viewType;
    private CategoryLevelThirdBean categoryLevelThirdBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public CategoryLevelThirdBean getCategoryLevelThirdBean() {
        return categoryLevelThirdBean;
    }

    public void setCategoryLevelThirdBean(CategoryLevelThirdBean categoryLevelThirdBean) {
        this.categoryLevelThirdBean = categoryLevelThirdBean;
    }
}
