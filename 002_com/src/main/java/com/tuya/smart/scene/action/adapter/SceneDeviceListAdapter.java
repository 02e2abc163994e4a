/*
 * Shows scene devices in a RecyclerView, either as one row per device or, when the list holds only
 * a device with id "-1", as a single empty-state view. setData copies the given devices into the
 * adapter's own list and redraws everything. calcDiffResult only computes a DiffUtil result
 * between two lists with SceneDeviceDiffCallback and leaves applying it to the caller. Each device
 * row passes clicks to itemClickListener together with its bean.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.syteno.stencil.adapter.IDevListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneDeviceDiffCallback;

public class SceneDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDevListAdapter<SceneDeviceBean> {
    public List<SceneDeviceBean> devices;
    public Context context;

    public SceneDeviceListAdapter(Context context) {
        // The adapter owns this list; setData copies into it rather than keeping the caller's
        // list.
        this.devices = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void setData(List<SceneDeviceBean> data) {
        devices.clear();
        devices.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public DiffUtil.DiffResult calcDiffResult(List<SceneDeviceBean> oldData, List<SceneDeviceBean> data) {
        // Nothing here applies the result or touches devices.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SceneDeviceDiffCallback(oldData, data));
        return diffResult;
    }


    /**
     * Empty body: the presenter is ignored.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    // a single device with id "-1" stands for the empty placeholder
    @Override
    public int getItemViewType(int position) {
        // Example: a list holding only devId "-1" gives type 0, while "-1" together with "7", or
        // any other list, gives type 1 for every row.
        int type = 1;
        if (devices.size() == 1 && "-1".equals(devices.get(0).getDevId())) {
            type = 0;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.scene_device_list_empty, parent, false);
            // The placeholder needs no binding, so a plain anonymous ViewHolder is enough.
            holder = new RecyclerView.ViewHolder(view) {
            };
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.scene_device_list_item, parent, false);
            holder = new SceneDeviceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders are not SceneDeviceViewHolder instances, so they are skipped.
        if (holder instanceof SceneDeviceViewHolder) {
            ((SceneDeviceViewHolder) holder).bindDevice(devices.get(position));
        }
    }

    public class SceneDeviceViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView titleView;
        public TextView subtitleView;

        public SceneDeviceViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

        public final void bindDevice(final SceneDeviceBean bean) {
            // Clearing first keeps a recycled row from showing the previous device's picture when
            // this bean has no URLs; the icon URL, when present, overrides the default URL.
            imageView.setImageURI((String) null);
            if (!TextUtils.isEmpty(bean.getDefaultUrl())) {
                imageView.setImageURI(bean.getDefaultUrl());
            }

            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                imageView.setImageURI(bean.getIconUrl());
            }

            // Groups show their group name and a group-flag subtitle; other devices show their own
            // name with the subtitle hidden.
            titleView.setText(bean.isGroup() ? bean.getGroupName() : bean.getName());
            if(bean.isGroup()){
                subtitleView.setVisibility(View.VISIBLE);
                String text = context.getResources().getString(R.string.group_item_flag);
                subtitleView.setText(text);
            }else{
                subtitleView.setVisibility(View.GONE);
            }

            // Each bind sets a new listener that captures this bean; itemClickListener is read at
            // click time, so a listener set after binding still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean);
                    }
                }
            });
        }
    }

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(SceneDeviceBean deviceBean);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
