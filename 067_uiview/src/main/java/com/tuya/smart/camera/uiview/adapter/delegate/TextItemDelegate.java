/*
 * Shows each TextItem as a single clickable text whose label is the item's button text. The
 * adapter picks rows with isForViewType and inflates one layout per holder. Binding stores the
 * item and sets the label. A click sends the id of the item bound at that moment to the
 * OnItemOperateListener's onClick.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;

import java.util.List;

public class TextItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;

    private OnItemOperateListener mOnItemOperateListener;

    public TextItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> dataSet, int position) {
        // Any object whose runtime type is TextItem or a subclass of it matches.
        return dataSet.get(position) instanceof TextItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_text, parent, false), mOnItemOperateListener);
    }

    /**
     * Payloads are ignored. Each bind replaces the stored item and the label text.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((TextItem) dataSet.get(position));
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvButton;
        OnItemOperateListener mListener;
        /**
         * Replaced on every bind. The click listener reads it when the click happens, so a
         * recycled holder reports the item it is showing now.
         */
        TextItem curItem;

        public ViewHolder(@NonNull View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            mListener = onItemOperateListener;
            // The click handler is attached only when the inflated root is itself a TextView.
            // Otherwise tvButton stays null, update sets no text, and the row neither shows a
            // label nor reacts to clicks.
            if (itemView instanceof TextView) {
                tvButton = (TextView) itemView;
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(curItem.getId());
                        }
                    }
                });
            }
        }

        public void update(TextItem titleItem) {
            // Stored even when tvButton is null, so the holder always refers to the item it was
            // last bound to.
            curItem = titleItem;
            if (tvButton != null) {
                tvButton.setText(titleItem.getBtText());
            }
        }

    }


}
