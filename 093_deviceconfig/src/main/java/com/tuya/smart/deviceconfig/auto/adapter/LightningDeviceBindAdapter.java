/*
 * Shows the outcome of a batch of device bindings as a list, one row per result with a success or
 * failure badge, an icon and a name. The adapter reads rows from a list it holds by reference;
 * setData empties and refills that same list and then asks the RecyclerView to redraw every row.
 */
package com.tuya.smart.deviceconfig.auto.adapter;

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
import com.tuya.smart.deviceconfig.auto.bean.ActiveResultUiBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LightningDeviceBindAdapter extends RecyclerView.Adapter<LightningDeviceBindAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list given to the constructor is kept as is, not copied, so setData clears and refills
     * the caller's list object.
     */
    private List<ActiveResultUiBean> mBeanList;

    public LightningDeviceBindAdapter(Context mContext, List<ActiveResultUiBean> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
    }

    @Override
    @NotNull
    public LightningDeviceBindAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.config_lightning_device_show_layout, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final LightningDeviceBindAdapter.ViewHolder holder, int position) {
        // A null entry is skipped, so no view in that row is touched during this bind.
        final ActiveResultUiBean bean = mBeanList.get(position);
        if (bean == null) {
            return;
        }
        // 更新绑定状态
        if (bean.isSuccess()) {
            holder.mStatusView.setBackgroundResource(R.drawable.config_success);
        } else {
            holder.mStatusView.setBackgroundResource(R.drawable.config_failure);
        }
        // Set icon
        if (!TextUtils.isEmpty(bean.getIcon())) {
            Uri uri = Uri.parse(bean.getIcon());
            holder.mIconView.setImageURI(uri);
        } else {
            // Clearing the URI first stops a recycled holder from still showing the previous row's
            // image under the placeholder background.
            holder.mIconView.setImageURI((Uri) null);
            holder.mIconView.setBackgroundResource(R.drawable.config_bitmap);
        }

        // Set name
        if (!TextUtils.isEmpty(bean.getName())) {
            // An empty or null name falls back to the localized new-device string.
            holder.mNameView.setText(bean.getName());
        } else {
            holder.mNameView.setText(R.string.config_new_device);
        }

    }

    /**
     * Synchronized so that two setData calls cannot interleave their clear and addAll on the
     * shared list. A null argument leaves the list empty and still triggers a full redraw.
     */
    public synchronized void setData(List<ActiveResultUiBean> list) {
        mBeanList.clear();
        if (list != null) {
            mBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final SimpleDraweeView mIconView;
        final ImageView mStatusView;

        ViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.tv_device_name);
            mIconView = itemView.findViewById(R.id.iv_device_icon);
            mStatusView = itemView.findViewById(R.id.iv_choose_icon);
        }
    }

}
