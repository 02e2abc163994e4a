/*
 * Shows gateway entries in a RecyclerView, one row per GatewayBean, with an icon, device name,
 * home name and a selected marker. The adapter keeps its own list, and setData replaces that list
 * and redraws everything. Selection is stored in each bean, so to move the marker the caller
 * changes the beans and calls setData again. A tap on a row is passed to the optional
 * OnItemClickListener together with that row's bean.
 */
package com.tuya.smart.migration.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.bean.GatewayBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseGatewayAdapter extends RecyclerView.Adapter<ChooseGatewayAdapter.GatewayViewHolder> {
    /**
     * This list is never null, because the constructor creates it and setData only clears and
     * refills it.
     */
    private List<GatewayBean> gatewayBeans ;
    private Context mContext;
   private OnItemClickListener listener;
    public ChooseGatewayAdapter(Context context){
        mContext = context;
        gatewayBeans = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list appear
     * only after another setData call. data must not be null, because addAll rejects null.
     */
    public void setData(List<GatewayBean> data){
        gatewayBeans.clear();
        gatewayBeans.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayViewHolder holder, int position) {
        // The click handler keeps the bean this row was bound to, and the next bind replaces it.
        final GatewayBean gatewayBean = gatewayBeans.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that happen before a listener is set are ignored.
                if(listener != null){
                    listener.onItemClick(gatewayBean);
                }
            }
        });
        // Uri.parse throws on a null string, so every bean needs a non-null URL.
        Uri uri = Uri.parse(gatewayBean.getUrl());
        holder.sdGatewayIcon.setImageURI(uri);
        holder.tvGatewayName.setText(gatewayBean.getDeviceName());
        holder.tvFamilyName.setText(gatewayBean.getFamilyName());
        // Setting the flag on every bind also clears it on reused rows whose new bean is not
        // selected.
        holder.ivSelected.setSelected(gatewayBean.isSelected());
    }

    @Override
    public int getItemCount() {
        return gatewayBeans.size();
    }

    @NonNull
    @Override
    public GatewayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.migration_recycler_item_gateway,
                parent, false);
        GatewayViewHolder gatewayViewHolder = new GatewayViewHolder(view);
        return gatewayViewHolder;
    }

    public class GatewayViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView sdGatewayIcon;
        public TextView tvGatewayName;
        public TextView tvFamilyName;
        public ImageView ivSelected;
        public GatewayViewHolder(@NonNull View itemView) {
            super(itemView);
            sdGatewayIcon = itemView.findViewById(R.id.sdv_gateway_icon);
            tvGatewayName = itemView.findViewById(R.id.tv_gateway_name);
            tvFamilyName = itemView.findViewById(R.id.tv_gateway_family);
            ivSelected = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(GatewayBean item);
    }
}
