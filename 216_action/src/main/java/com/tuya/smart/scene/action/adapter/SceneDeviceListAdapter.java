/*
 * Lists a room's devices and groups, each row with an image, a name and, for groups, a group flag
 * subtitle. A single placeholder item whose device id is "-1" switches the list to an empty-state
 * layout. setData replaces the contents and redraws every row. Taps go to the item click listener
 * with the row's bean.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.utils.MultiSceneDeviceDiffCallBack;
import com.syteno.stencil.adapter.IDevListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SceneDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDevListAdapter<SceneDeviceBean> {
    private List<SceneDeviceBean> mData = new ArrayList<>();
    private Context context;
    private static final int VIEW_TYPE_EMPTY = 0;

    private static final int VIEW_TYPE_ITEM = 1;

    public SceneDeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    @Override
    public void setData(List<SceneDeviceBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only computes the difference between the two lists using the scene-device diff callback. It
     * neither changes mData nor dispatches updates to this adapter.
     */
    public DiffUtil.DiffResult calcDiffResult(List<SceneDeviceBean> oldCatalogue, List<SceneDeviceBean> newCatalogue) {
        return DiffUtil.calculateDiff(new MultiSceneDeviceDiffCallBack(oldCatalogue, newCatalogue));
    }

    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public int getItemViewType(int position) {
        // The empty type applies only when the list holds exactly one item and that item's id is
        // "-1". Example: [placeholder] gives the empty layout, while [device, placeholder] renders
        // both as normal items.
        if (mData.size() == 1 && "-1".equals(mData.get(0).getDevId())) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The empty-state holder is a plain anonymous ViewHolder with nothing to bind.
        if (viewType == VIEW_TYPE_EMPTY) {
            View v = LayoutInflater.from(context).inflate(R.layout.scene_device_list_empty, viewGroup, false);
            return new RecyclerView.ViewHolder(v) {
            };
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.scene_device_list_item, viewGroup, false);
            return new SceneDeviceListViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only device rows are bound; the empty-state layout is static.
        if (holder instanceof SceneDeviceListViewHolder) {
            ((SceneDeviceListViewHolder) holder).update(mData.get(position));
        }

    }

    class SceneDeviceListViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvDevice;
        private TextView tvTitle, tvSubtitle;

        public SceneDeviceListViewHolder(View itemView) {
            super(itemView);

            sdvDevice = itemView.findViewById(R.id.sdv_device);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        }

        private void update(final SceneDeviceBean itemData) {
            // The icon URL is applied after the default URL, so it wins when both are set. With
            // neither set, the image is cleared so a recycled row drops its previous one.
            sdvDevice.setImageURI((String) null);
            if (!TextUtils.isEmpty(itemData.getDefaultUrl())) {
                sdvDevice.setImageURI(itemData.getDefaultUrl());
            }
            if (!TextUtils.isEmpty(itemData.getIconUrl())) {
                sdvDevice.setImageURI(itemData.getIconUrl());
            }

            // Groups show their group name and devices show their device name. The subtitle
            // visibility is set on every bind so a recycled row does not keep the group flag.
            tvTitle.setText(itemData.isGroup() ? itemData.getGroupName() : itemData.getName());

            if (itemData.isGroup()) {
                tvSubtitle.setVisibility(View.VISIBLE);
                tvSubtitle.setText(context.getResources().getString(R.string.group_item_flag));
            } else {
                tvSubtitle.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind so it captures the bean now in the row.
            // mListener is read at tap time, so a listener set later still reaches rows already
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(itemData);
                    }
                }
            });
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SceneDeviceBean itemData);
    }

}
