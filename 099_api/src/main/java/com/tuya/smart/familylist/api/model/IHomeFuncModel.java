package com.tuya.smart.familylist.api.model;

import com.tuya.smart.familylist.api.item.IHomeFuncItem;

import java.util.List;

public interface IHomeFuncModel {

    /**
     * Codes run consecutively from 10100; a new code must not reuse one of these values.
     */
    int MSG_REQUEST_DATA_FAIL = 10100;
    int MSG_UPDATE_LIST = 10101;
    int MSG_UPDATE_LIST_SHOW_DIALOG = 10102;

    /**
     * get show items
     *
     * @return show items
     */
    List<IHomeFuncItem> getShowItems();

    /**
     * handle the choice of a family item
     *
     * @param item selected
     */
    boolean familyChoose(IHomeFuncItem item);

    void requestHomeFuncData();
}
