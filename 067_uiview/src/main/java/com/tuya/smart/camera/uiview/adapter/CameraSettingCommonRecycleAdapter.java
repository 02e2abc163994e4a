/*
 * Builds the camera-settings list adapter by registering one delegate per kind of displayable item
 * with the library's delegates manager. For each position, the manager asks the delegates in the
 * order they were added whether the item belongs to them. The matching delegate then inflates and
 * binds the row. The same context goes to every delegate. The same listener goes to every delegate
 * that accepts one, so user actions from those rows all reach a single OnItemOperateListener,
 * keyed by item id.
 */
package com.tuya.smart.camera.uiview.adapter;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.tuya.smart.camera.uiview.adapter.delegate.BottonUpdateDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.ButtonItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.ButtonMessageDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.CheckItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.ClickStatusItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.ClickTitleAndTipItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.GridListAdapterDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.SeekBarItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.SeekBarSubItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.SeekBarWithTitleItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.SpaceItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.SwitchItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.SwitchWithSubTitleItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.TextItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.TitleItemDelegate;
import com.tuya.smart.camera.uiview.adapter.delegate.UpdatingDelegate;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class CameraSettingCommonRecycleAdapter extends ListDelegationAdapter<List<IDisplayableItem>> {

    /**
     * The library gives each delegate added without an explicit type the next free view-type
     * number. This order therefore fixes the view types, and it decides which delegate wins when
     * an item passes more than one instanceof check. The spacing, title and updating delegates are
     * built without the listener.
     */
    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        delegatesManager.addDelegate(new ClickStatusItemDelegate(context, listener));
        delegatesManager.addDelegate(new CheckItemDelegate(context, listener));
        delegatesManager.addDelegate(new ButtonMessageDelegate(context, listener));
        delegatesManager.addDelegate(new UpdatingDelegate(context));
        delegatesManager.addDelegate(new BottonUpdateDelegate(context, listener));
        delegatesManager.addDelegate(new SpaceItemDelegate(context));
        delegatesManager.addDelegate(new GridListAdapterDelegate(context, listener));
        delegatesManager.addDelegate(new ClickTitleAndTipItemDelegate(context, listener));
        delegatesManager.addDelegate(new SwitchItemDelegate(context, listener));
        delegatesManager.addDelegate(new SwitchWithSubTitleItemDelegate(context, listener));
        delegatesManager.addDelegate(new TitleItemDelegate(context));
        delegatesManager.addDelegate(new ButtonItemDelegate(context, listener));
        delegatesManager.addDelegate(new TextItemDelegate(context, listener));
        delegatesManager.addDelegate(new SeekBarItemDelegate(context, listener));
        delegatesManager.addDelegate(new SeekBarSubItemDelegate(context, listener));
        delegatesManager.addDelegate(new SeekBarWithTitleItemDelegate(context, listener));
    }

    /**
     * The list becomes the data source that each delegate's isForViewType and onBindViewHolder
     * receive, so every item in it needs a delegate above whose instanceof check it passes.
     */
    @Override
    public void setItems(List<IDisplayableItem> items) {
        super.setItems(items);
    }

}
