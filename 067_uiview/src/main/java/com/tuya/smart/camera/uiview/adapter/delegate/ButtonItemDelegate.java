/*
 * Renders ButtonItem rows as a text button and reports taps to the shared listener as onClick with
 * the item's id. Unlike the update-button delegate, it accepts any inflated root. It wires text
 * and clicks only when that root is a TextView.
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
import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class ButtonItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public ButtonItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof ButtonItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = mInflater.inflate(R.layout.camera_newui_recycle_item_button, parent, false);
        return new ViewHolder(view, mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder vh = (ViewHolder) holder;
        vh.update((ButtonItem) items.get(position));
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvButton;
        OnItemOperateListener mListener;

        /**
         * Item last bound here, read by the click listener at tap time so a reused holder reports
         * the current row's id.
         */
        ButtonItem curItem;

        public ViewHolder(@NonNull View view, OnItemOperateListener listener) {
            super(view);
            mListener = listener;
            // A root that is not a TextView leaves tvButton null, so the row shows no text and
            // sends no clicks; update checks for that null before setting text.
            if (view instanceof TextView) {
                tvButton = (TextView) view;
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

        public void update(ButtonItem buttonItem) {
            curItem = buttonItem;
            if (tvButton != null) {
                tvButton.setText(buttonItem.getBtText());
            }
        }
    }
}
