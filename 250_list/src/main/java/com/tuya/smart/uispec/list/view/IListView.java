/*
 * A list view that is given a new list of item beans to show.
 */
package com.tuya.smart.uispec.list.view;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

public interface IListView {
    void updateDataNotify(List<IUIItemBean> data);
}
