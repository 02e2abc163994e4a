/*
 * Adapter whose only delegate, FamilyItemDelegate, renders FamilyItem rows; each row forwards
 * clicks to the listener given here, and items are supplied from outside through setItems.
 */
package com.tuya.smart.familylist.adapter;

import android.content.Context;
import android.view.View;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.tuya.smart.familylist.adapter.delegate.FamilyItemDelegate;
import com.tuya.smart.familylist.api.item.IHomeFuncItem;

import java.util.List;

public class HomeShiftAdapter extends ListDelegationAdapter<List<IHomeFuncItem>> {

    public HomeShiftAdapter(Context context, View.OnClickListener clickListener) {
        delegatesManager.addDelegate(new FamilyItemDelegate(context, clickListener));
    }


}
