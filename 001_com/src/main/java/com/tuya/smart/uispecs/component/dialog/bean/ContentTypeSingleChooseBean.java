/*
 * Holds the options and chosen index for single-choice dialog content, and also keeps the index
 * from the first setChooseItem call.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items;

    private int chooseItem;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
        //用first暂存第一次设置的值
        if (isFirst) {
            // Only the first call writes here: setChooseItem(2) then setChooseItem(5) leaves
            // getFirst at 2 while getChooseItem returns 5.
            first = chooseItem;
            isFirst = false;
        }
    }

    private boolean isFirst = true;
    private int first;

    /**
     * Returns 0 if setChooseItem was never called.
     */
    public int getFirst() {
        return first;
    }
}
