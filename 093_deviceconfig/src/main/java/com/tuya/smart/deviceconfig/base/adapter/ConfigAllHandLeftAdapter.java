/*
 * Fills the left-hand category column with one text row per string. The row at checkedPosition is
 * drawn in the primary button colour on white, and the rest are grey on a light background. Taps
 * change nothing locally; they go to IHandClickCallBack.leftClick with the row's layout position.
 * The highlight only moves when setCheckedPosition is called.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandLeftAdapter extends RecyclerView.Adapter<ConfigAllHandLeftAdapter.ViewHolder> {
    private List<String> mStrings;
    private Context mContext;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until setCheckedPosition is called.
     */
    private int checkedPosition;
    private IHandClickCallBack partClickCallBack;

    /**
     * Redraws every row because both the old and the new highlighted row must change style.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public ConfigAllHandLeftAdapter(Context context, List<String> strings, IHandClickCallBack partClickCallBack) {
        this.mContext = context;
        this.mStrings = strings;
        this.partClickCallBack = partClickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_left, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String s = mStrings.get(holder.getLayoutPosition());
        holder.config_left_item_tv.setText(s);
        // Both branches set the text colour and the background, so a recycled row loses any
        // earlier highlight.
        if (position == checkedPosition) {
            holder.config_left_item_tv.setTextColor(mContext.getResources().getColor(R.color.primary_button_bg_color));
            holder.config_left_item_rel.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.config_left_item_tv.setTextColor(mContext.getResources().getColor(R.color.color_81828b));
            holder.config_left_item_rel.setBackgroundColor(mContext.getResources().getColor(R.color.config_F7F7F7));
        }
        holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode1_list));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the layout position at tap time rather than the position passed to
                // onBindViewHolder, so the index is current if rows have moved since binding.
                partClickCallBack.leftClick(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView config_left_item_tv;
        private RelativeLayout config_left_item_rel;

        public ViewHolder(View itemView) {
            super(itemView);

            config_left_item_rel = (RelativeLayout) itemView.findViewById(R.id.rl_config_left_item_rel);
            config_left_item_tv = (TextView) itemView.findViewById(R.id.tv_config_left_item);
        }
    }
}
