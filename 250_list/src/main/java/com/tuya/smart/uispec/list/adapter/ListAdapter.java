/*
 * Adapts a list of item beans to a RecyclerView: each row is drawn by whichever added delegate
 * recognises its bean. Delegates are added through setDelegates or swapped wholesale by
 * reloadDelegates, and new data is passed in through updateDataNotify.
 */
package com.tuya.smart.uispec.list.adapter;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are drawn by the BaseUIDelegate that recognises each item.
 */
public class ListAdapter extends ListDelegationAdapter<List<IUIItemBean>> {

    public ListAdapter() {
        // Starting with an empty list means the item list is never null.
        setItems(new ArrayList<IUIItemBean>());
    }

    @SuppressWarnings("unchecked")
    public void setDelegates(List<BaseUIDelegate> delegates) {
        // A null list adds nothing and leaves the delegates as they were.
        if (delegates == null) {
            return;
        }
        for (BaseUIDelegate delegate : delegates) {
            delegatesManager.addDelegate(delegate);
        }
    }

    public void reloadDelegates(List<BaseUIDelegate> delegates) {
        // A fresh manager drops every earlier delegate before the new ones are added.
        delegatesManager = new AdapterDelegatesManager<>();
        setDelegates(delegates);
        notifyDataSetChanged();
    }

    public void updateDataNotify(List<IUIItemBean> data) {
        // Null data is shown as an empty list.
        setItems(data == null ? new ArrayList<IUIItemBean>() : data);
        notifyDataSetChanged();
    }
}
