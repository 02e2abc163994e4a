/*
 * Lists device categories (CategoryLevelThirdBean), one row per item with a name and an icon.
 * updateData swaps in a new list and redraws every row. Each bind fills its row and, when a
 * listener is registered, makes the whole row clickable and reports its position. Register the
 * listener before data arrives, because the click handler is attached only while binding.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.R;

import java.util.ArrayList;
import java.util.List;

public class GatewayChildAdapter extends RecyclerView.Adapter<GatewayChildAdapter.GatewayChildViewHolder> {

    /**
     * Replaced by reference in updateData, so the adapter shows the caller's own list.
     */
    private List<CategoryLevelThirdBean> list = new ArrayList<>();

    private OnItemClickListener mListener;

    private Context mContext;

    public GatewayChildAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public GatewayChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.config_list_dev_child_type, null);
        GatewayChildViewHolder viewHolder = new GatewayChildViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayChildViewHolder holder, final int position) {
        // The tag is set before the null check, so a row carries its current position even when
        // its item is null.
        holder.itemView.setTag(position);

        CategoryLevelThirdBean categoryLevelThirdBean = list.get(position);
        if (null == categoryLevelThirdBean) {
            return;
        }

        holder.titleTv.setText(categoryLevelThirdBean.getName());
        // The icon is set only for a non-empty URI string. Otherwise the row's image is cleared.
        if (!TextUtils.isEmpty(categoryLevelThirdBean.getIcon())) {
            Uri uri = Uri.parse(categoryLevelThirdBean.getIcon());
            holder.iconIv.setImageURI(uri);
        } else {
            holder.iconIv.setImageURI((Uri) null);
        }

        // Here the whole row is the click target rather than a button, and the reported position
        // is the one captured at this bind.
        if (null != mListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the given list reference and rebinds all rows.
     */
    public void updateData(List<CategoryLevelThirdBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the title and icon views of one inflated row.
     */
    static class GatewayChildViewHolder extends RecyclerView.ViewHolder {
        TextView                titleTv;
        SimpleDraweeView                iconIv;

        GatewayChildViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_device_type_icon);
            titleTv = itemView.findViewById(R.id.tv_device_type);
        }
    }

    /**
     * Gets the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
