/*
 * Shows gateways in a RecyclerView, one row per GwInfoBean with an icon, a name and an activate
 * button. The owner replaces the whole list with updateData, which rebinds every row.
 * onBindViewHolder fills each row and, if a listener is already set, sends taps on the activate
 * button to it with the row position. Set the listener before rows are bound, because the tap
 * handler is only attached during binding.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder> {

    /**
     * Protected so subclasses can read it. updateData stores the caller's list reference itself,
     * so later changes to that list show after the next rebind.
     */
    protected List<GwInfoBean> list = new ArrayList<>();

    private OnItemActivateClickListener mListener;
    private Context mContext;

    public GatewayAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public GatewayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here; RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.config_item_gateway, null);
        GatewayViewHolder viewHolder = new GatewayViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayViewHolder holder, final int position) {
        GwInfoBean gwInfoBean = list.get(position);
        // A null entry is skipped and its row is not filled.
        if (gwInfoBean == null){
            return;
        }
        // The icon is loaded only when a URI string is present. An empty or null icon clears the
        // image view.
        if (!TextUtils.isEmpty(gwInfoBean.getIcon())) {
            Uri uri = Uri.parse(gwInfoBean.getIcon());
            holder.mGatewayIv.setImageURI(uri);
        } else {
            holder.mGatewayIv.setImageURI((Uri) null);
        }
        // A null name falls back to the localized generic gateway label, while an empty name is
        // shown as it is.
        holder.mGatewayTv.setText(gwInfoBean.getName() != null? gwInfoBean.getName(): mContext.getString(R.string.smart_gateway));

        // The handler reports the position captured at this bind, not one looked up at tap time.
        if (mListener != null){
            holder.mActivateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    public void setOnActivateListener(OnItemActivateClickListener listener){
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateData(List<GwInfoBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the three row views, looked up once for each inflated row.
     */
    static class GatewayViewHolder extends RecyclerView.ViewHolder{
        TextView                mGatewayTv;
        SimpleDraweeView                mGatewayIv;
        ImageView               mActivateBtn;

        GatewayViewHolder(@NonNull View itemView) {
            super(itemView);
            mActivateBtn = itemView.findViewById(R.id.iv_activate);
            mGatewayTv = itemView.findViewById(R.id.tv_smart_gateway);
            mGatewayIv = itemView.findViewById(R.id.iv_gateway);
        }
    }

    /**
     * Receives the tapped activate button and the adapter position of its row.
     */
    public interface OnItemActivateClickListener{
        void onItemClick(View view, int position);
    }
}
