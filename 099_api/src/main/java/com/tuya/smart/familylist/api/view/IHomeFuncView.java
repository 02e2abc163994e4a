package com.tuya.smart.familylist.api.view;

import com.tuya.smart.familylist.api.item.IHomeFuncItem;

import java.util.List;

/**
 * the interface which defines the behavior of holding home function item list
 */
public interface IHomeFuncView {

    /**
     * Items are IHomeFuncItem, hence Parcelable, so the list can go into a Bundle.
     */
    void updateList(List<IHomeFuncItem> items);

    void showDialog();
}
