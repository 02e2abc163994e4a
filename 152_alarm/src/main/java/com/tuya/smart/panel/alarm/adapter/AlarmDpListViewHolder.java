/*
 * Holds one row of the dp list: it caches the AdaptiveItemView with id tv_dpName and passes taps
 * on the whole row to the listener given at construction, along with the row's adapter position at
 * tap time.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.alarm.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;

public class AlarmDpListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener mListener;
    private AdaptiveItemView dpNameView;

    public AlarmDpListViewHolder(View contentView, OnItemClickListener listener) {
        super(contentView);
        mListener = listener;
        dpNameView = contentView.findViewById(R.id.tv_dpName);
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing.
        if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    public AdaptiveItemView getDpNameView() {
        return dpNameView;
    }

    public void setDpNameView(AdaptiveItemView itemView) {
        dpNameView = itemView;
    }
}
