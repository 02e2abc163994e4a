/*
 * Renders ButtonUpdateItem rows as a single inflated TextView whose text and color come from the
 * item, and forwards taps to the shared listener as onClick with the item's id. For each position
 * the adapter first calls isForViewType, creates a holder only when no recycled one fits, and then
 * binds the holder to the current item.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.ButtonUpdateItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class BottonUpdateDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    /**
     * Red, green and blue components of the blue text color, each in the 0-255 range that
     * Color.rgb takes.
     */
    private static final int BLUE_RED_VALUE = 104;
    private static final int BLUE_GREEN_VALUE = 140;
    private static final int BULE_BLUE_VALUE = 204;

    public BottonUpdateDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof ButtonUpdateItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout's root must itself be a TextView or this cast fails; attachToRoot is false
        // because RecyclerView attaches the row itself.
        TextView tv = (TextView) mInflater.inflate(R.layout.camera_newui_recycle_item_btn_update, parent, false);
        return new ViewHolder(tv, mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast holds because this delegate creates only its own ViewHolder type. Payloads are
        // ignored, so a partial update rebinds the whole row.
        ViewHolder vh = (ViewHolder) holder;
        vh.update((ButtonUpdateItem) items.get(position));
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvButton;
        OnItemOperateListener mListener;

        /**
         * Item last bound to this holder; the click listener reads it at tap time, so a recycled
         * view reports the id of the row it now shows.
         */
        ButtonUpdateItem curItem;

        public ViewHolder(TextView itemView, final OnItemOperateListener listener) {
            super(itemView);
            this.mListener = listener;
            tvButton = itemView;
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(curItem.getId());
                    }
                }
            });

        }

        /**
         * Runs on every bind: BLUE applies the rgb color built from the constants above, BLACK
         * applies plain black, and the button text is always replaced.
         */
        public void update(ButtonUpdateItem titleItem) {
            curItem = titleItem;
            switch (titleItem.getColor()) {
                case BLUE:
                    tvButton.setTextColor(Color.rgb(BLUE_RED_VALUE, BLUE_GREEN_VALUE, BULE_BLUE_VALUE));
                    break;
                case BLACK:
                    tvButton.setTextColor(Color.BLACK);
                    break;
            }
            tvButton.setText(titleItem.getBtText());
        }
    }
}
