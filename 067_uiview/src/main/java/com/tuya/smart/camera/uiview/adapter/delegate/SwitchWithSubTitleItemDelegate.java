/*
 * Shows each SwitchWithSubItem as a row with a title, a subtitle and a toggle, in a RecyclerView
 * built on the adapterdelegates library. The adapter calls isForViewType to claim entries and
 * onCreateViewHolder to inflate the row. onBindViewHolder passes the entry to the holder's update.
 * The holder keeps the bound item so that its one checked-change listener, set when the holder is
 * made, can pass the item's id and the new checked state to the shared OnItemOperateListener.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchWithSubItem;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.List;

public class SwitchWithSubTitleItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    LayoutInflater mInflater;

    private OnItemOperateListener mOnItemOperateListener;

    public SwitchWithSubTitleItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
    }


    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> dataSet, int position) {
        // The check is on the runtime type, so any subclass of SwitchWithSubItem is also handled
        // by this delegate.
        return dataSet.get(position) instanceof SwitchWithSubItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_switch_sub_title, parent, false), mOnItemOperateListener);
    }

    /**
     * Payloads are not read. Every bind copies the title, the subtitle and the switch state again
     * from the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((SwitchWithSubItem) dataSet.get(position));
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle,mTvSubTitle;
        SwitchButton mSwitchButton;
        OnItemOperateListener mOnItemOperateListener;
        /**
         * Changes each time the recycled holder is bound. The listener reads it only when a toggle
         * happens, and skips the callback while it is still null before the first bind.
         */
        SwitchWithSubItem mSwitchItem;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            mOnItemOperateListener = onItemOperateListener;
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            mSwitchButton = (SwitchButton) itemView.findViewById(R.id.sb_switch);
            // Set once per holder, not per bind. The listener works out which item is affected
            // through mSwitchItem, so rebinding needs no new listener.
            mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mOnItemOperateListener != null && mSwitchItem != null) {
                        mOnItemOperateListener.onSwitched(mSwitchItem.getId(), isChecked);
                    }
                }
            });
        }

        public void update(SwitchWithSubItem item) {
            // Stored before the switch state changes. If the setter raises a change event, the
            // listener then reports this item's id and not the one from the holder's earlier use.
            mSwitchItem = item;
            mSwitchButton.setCheckedNoEvent(item.isOpen());
            mTvTitle.setText(item.getTitle());
            mTvSubTitle.setText(item.getSubTitle());
        }

    }


}
