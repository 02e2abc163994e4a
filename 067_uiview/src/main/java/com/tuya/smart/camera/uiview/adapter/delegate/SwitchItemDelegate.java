/*
 * Shows each SwitchItem in the list as a row with a title and a toggle, inside a RecyclerView run
 * by the adapterdelegates library. The adapter calls isForViewType to find which entries belong
 * here. onCreateViewHolder inflates the row and onBindViewHolder passes the entry to the holder's
 * update. The holder keeps the bound item, so the one checked-change listener it sets at creation
 * can report a user toggle to the shared OnItemOperateListener as the item's id plus the new
 * state.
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
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.List;

public class SwitchItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    /**
     * Created once from the constructor's context and reused for every row this delegate inflates.
     */
    LayoutInflater mInflater;

    private OnItemOperateListener mOnItemOperateListener;

    public SwitchItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
    }


    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> dataSet, int position) {
        // The check is on the runtime type, so subclasses of SwitchItem match here too.
        return dataSet.get(position) instanceof SwitchItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_switch, parent, false), mOnItemOperateListener);
    }

    /**
     * Payloads are ignored, so every bind, partial or full, rewrites the whole row from the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((SwitchItem) dataSet.get(position));
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        SwitchButton mSwitchButton;
        OnItemOperateListener mOnItemOperateListener;
        /**
         * Replaced on every bind as RecyclerView recycles the holder, and the listener reads it
         * when the toggle happens, so the event names the item shown at that moment. It is null
         * until the first bind, and the listener drops toggles made before then.
         */
        SwitchItem mSwitchItem;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            mOnItemOperateListener = onItemOperateListener;
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mSwitchButton = itemView.findViewById(R.id.sb_switch);
            mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mOnItemOperateListener != null && mSwitchItem != null) {
                        mOnItemOperateListener.onSwitched(mSwitchItem.getId(), isChecked);
                    }
                }
            });
        }

        public void update(SwitchItem item) {
            // Assigned before the switch state is set. If setting the state raises a change event,
            // the listener then reports the new item's id and not the one this holder showed
            // before it was recycled.
            mSwitchItem = item;
            mSwitchButton.setCheckedImmediatelyNoEvent(item.isOpen());
            mTvTitle.setText(item.getTitle());
        }

    }


}
