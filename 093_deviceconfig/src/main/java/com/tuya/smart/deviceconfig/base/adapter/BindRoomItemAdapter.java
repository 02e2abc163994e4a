/*
 * Shows a list of ChooseFamilyView.Entry items as text tags in a RecyclerView, styling each row by
 * its selected flag and sending taps, by position, to an optional OnItemClickListener. The list is
 * replaced through setData, which redraws every row. Selection state lives in the entries, so the
 * adapter only shows it and never changes it.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.ChooseFamilyView;

import java.util.List;

class BindRoomItemAdapter extends RecyclerView.Adapter<BindRoomItemAdapter.ViewHolder> {
    private Context mContext;
    private List<ChooseFamilyView.Entry> mDataList;
    private OnItemClickListener onItemClickListener;

    public BindRoomItemAdapter(Context context, List<ChooseFamilyView.Entry> dataList) {
        this.mContext = context;
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swaps in the new list reference and asks for a full rebind, since no per-item change
     * information is kept.
     */
    public void setData(List<ChooseFamilyView.Entry> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.config_text_view_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Selected entries get config_text_view_shape2 with white text and others get
        // config_text_view_shape with grey text. Both branches set both values, so a recycled row
        // never keeps the previous style.
        holder.tvTag.setText(mDataList.get(position).getDesc());
        if (mDataList.get(position).isSelected()) {
            holder.tvTag.setBackgroundResource(R.drawable.config_text_view_shape2);
            holder.tvTag.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.tvTag.setBackgroundResource(R.drawable.config_text_view_shape);
            holder.tvTag.setTextColor(Color.parseColor("#A2A3AA"));
        }
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and a tap reports the position captured when this row
                // was bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;

        public ViewHolder(View itemString) {
            super(itemString);
            tvTag = (TextView) itemString.findViewById(R.id.tvTag);
        }
    }
    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
