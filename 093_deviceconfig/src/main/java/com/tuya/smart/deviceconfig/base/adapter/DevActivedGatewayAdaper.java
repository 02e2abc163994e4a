/*
 * Lists gateways from DeviceGatewayBean entries. Each row shows an icon, a name, an optional room,
 * and either a selection marker or an offline status. Only online rows are clickable, and a tap
 * reports the view and its bound position to the optional OnItemClickListener. The entries are
 * kept in mGatewayBeanList, which setData empties before copying the new entries in.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceGatewayBean;

import java.util.ArrayList;
import java.util.List;

public class DevActivedGatewayAdaper extends RecyclerView.Adapter<DevActivedGatewayAdaper.GatewayViewHolder> {

    /**
     * The constructor replaces this initial list with its argument, so setData later clears and
     * refills that same list object.
     */
    private List<DeviceGatewayBean> mGatewayBeanList = new ArrayList<>();
    private Context mContext;

    static class GatewayViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mRoomView;
        final ImageView mImageView;
        final SimpleDraweeView mIconView;
        final TextView mStatusView;

        GatewayViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_gateway_name);
            mRoomView = (TextView) itemView.findViewById(R.id.tv_gateway_room);
            mStatusView = (TextView) itemView.findViewById(R.id.tv_gateway_status);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_device_gateway_choose_icon);
            mIconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_gateway_icon);
        }
    }


    /**
     * item click listener
     */
    public interface OnItemClickListener {
        /**
         * 表示点击了每个item
         *
         * @param itemView   每个item的view
         * @param layoutPosition layoutPosition表示点击的item所在的位置
         */
        void onItemClick(View itemView, int layoutPosition);
    }


    private OnItemClickListener mOnItemClickListener = null;

    public DevActivedGatewayAdaper(Context context, List<DeviceGatewayBean> gatewayList) {
        this.mContext = context;
        mGatewayBeanList = gatewayList;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the RecyclerView adds it
        // itself and the root's layout params are resolved.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.config_recycler_actived_gateway_list, parent, false);
        GatewayViewHolder viewHolder = new GatewayViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GatewayViewHolder holder,final int position) {

        final DeviceGatewayBean gatewayBean = mGatewayBeanList.get(position);

        // A null entry is skipped, and its row binds nothing.
        if (gatewayBean == null) {
            return;
        }

        // An empty icon clears the image with a null Uri, so a recycled row does not show another
        // gateway's icon.
        if (!TextUtils.isEmpty(gatewayBean.getDevIcon())){
            Uri uri = Uri.parse(gatewayBean.getDevIcon());
            holder.mIconView.setImageURI(uri);
        } else {
            holder.mIconView.setImageURI((Uri) null);
        }

        // The name is set in both branches; only the room view's visibility depends on whether a
        // room name exists.
        if (TextUtils.isEmpty(gatewayBean.getRoomName())){
            holder.mNameView.setText(gatewayBean.getDevName());
            holder.mRoomView.setVisibility(View.GONE);
        }else{
            holder.mNameView.setText(gatewayBean.getDevName());
            holder.mRoomView.setVisibility(View.VISIBLE);
            holder.mRoomView.setText(gatewayBean.getRoomName());
        }



        // Online rows show the marker and hide the status, and isChecked picks the marker
        // drawable. Offline rows do the reverse and have their click listener removed.
        if (gatewayBean.isOnline()) {
            holder.mStatusView.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.VISIBLE);
            if (gatewayBean.isChecked()){
                holder.mImageView.setBackgroundResource(R.drawable.config_gateway_selected);
            }else {
                holder.mImageView.setBackgroundResource(R.drawable.config_gateway_normal);
            }

            // The listener receives the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            }); // 点击事件
        } else {
            holder.mImageView.setVisibility(View.GONE);
            holder.mStatusView.setVisibility(View.VISIBLE);
            // Removing the listener matters because holders are recycled; otherwise a listener set
            // for an online row would stay on an offline row.
            holder.itemView.setOnClickListener(null);


        }


    }


    /**
     * Synchronized on the adapter. A null argument leaves the list empty, and duplicate entries
     * are copied as they are.
     */
    public synchronized void setData(List<DeviceGatewayBean> data) {
        mGatewayBeanList.clear();
        if (data != null) {
            mGatewayBeanList.addAll(data);
        }

    }

    @Override
    public int getItemCount() {
        return mGatewayBeanList.size();
    }

    /**
     * Passing null turns off tap reporting, since onClick checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
