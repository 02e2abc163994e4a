/*
 * A RecyclerView adapter that lists panel device beans for one room. setData replaces the held
 * list and redraws every row. A list holding exactly one bean whose devId is "-1" is a
 * placeholder: it is drawn with the empty layout and ignores clicks. Every other bean is drawn by
 * ControlViewHolder, and clicks go to the OnItemClickListener registered through
 * setOnItemClickListener.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.utils.MultiPanelDeviceDiffCallBack;
import com.syteno.stencil.adapter.IDevListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanelDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDevListAdapter<PanelDeviceBean> {
    private List<PanelDeviceBean> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Only computes the diff between the two given lists with MultiPanelDeviceDiffCallBack. It
     * neither changes mData nor dispatches updates to this adapter.
     */
    public DiffUtil.DiffResult calcDiffResult(List<PanelDeviceBean> oldData, List<PanelDeviceBean> newData) {
        return DiffUtil.calculateDiff(new MultiPanelDeviceDiffCallBack(oldData, newData));
    }

    /**
     * roomId is only logged, not stored, so every instance behaves the same whatever room it was
     * made for.
     */
    public PanelDeviceListAdapter(Context activity,long roomId) {
        //保留该adapter的host
        L.i("PanelDeviceListAdapter",roomId+"");
        mContext = activity;
    }
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void setData(List<PanelDeviceBean> list) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not reach the rows. A null list makes addAll throw.
        mData.clear();
        mData.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty type is chosen only when the list is exactly one element long. For example,
        // [bean "-1", bean "a"] gives two ordinary item rows, and the placeholder row then shows
        // as a blank item that cannot be clicked.
        if (mData.size() == 1 && "-1".equals(mData.get(0).getDevId())) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.control_device_list_empty, parent, false);
            return new RecyclerView.ViewHolder(v) { };
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.control_device_list_item, parent, false);
            return new ControlViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is captured at bind time, and the click listener below reads mData at that
        // same index when the row is tapped.
        final int adapterPosition = holder.getAdapterPosition();
        if (holder instanceof ControlViewHolder){
            ((ControlViewHolder) holder).update(mData.get(adapterPosition),adapterPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so a listener set after binding still
                    // receives clicks. The devId check keeps the placeholder bean from being
                    // delivered.
                    if (null != mListener && !TextUtils.equals(mData.get(adapterPosition).getDevId(),"-1")){
                        mListener.onItemClick(mData.get(adapterPosition));
                    }
                }
            });
        }
    }

    class ControlViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdvDevice;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private RelativeLayout itemRl;

        public ControlViewHolder(View v) {
            super(v);
            sdvDevice = v.findViewById(R.id.sdv_device);
            tvTitle = v.findViewById(R.id.tv_title);
            tvSubtitle = v.findViewById(R.id.tv_subtitle);
            itemRl = v.findViewById(R.id.rl_item);
        }


        private void update(PanelDeviceBean bean, int pos) {
            // Clears the image first so that a recycled holder does not keep the previous device's
            // picture when this bean has no URLs. When both URLs are present, the icon URL is set
            // last and wins over the default URL.
            sdvDevice.setImageURI((String) null);
            if (!TextUtils.isEmpty(bean.getDefaultUrl())){
                sdvDevice.setImageURI(bean.getDefaultUrl());
            }
            if (!TextUtils.isEmpty(bean.getIconUrl())){
                sdvDevice.setImageURI(bean.getIconUrl());
            }
            // Groups show their group name plus a visible subtitle flag. For other beans the
            // subtitle is hidden, which resets a holder recycled from a group row.
            tvTitle.setText(bean.isGroup()?bean.getGroupName():bean.getName());
            if (bean.isGroup()){
                tvSubtitle.setVisibility(View.VISIBLE);
                tvSubtitle.setText(mContext.getResources().getString(R.string.group_item_flag));
            }else {
                tvSubtitle.setVisibility(View.GONE);
            }
            // Rule beans get their own background and title colours. Both branches set both values
            // so that recycled rows never carry over colours from earlier binds.
            if (bean.isRule()){
                itemRl.setBackgroundColor(mContext.getResources().getColor(R.color.ty_theme_color_b1));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.ty_theme_color_b6_n3));
            }else {
                itemRl.setBackgroundColor(mContext.getResources().getColor(R.color.ty_theme_color_b6));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.ty_theme_color_b6_n1));
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(PanelDeviceBean deviceBean);
    }

    /**
     * Affects rows already bound as well, because each click handler looks up this field when it
     * fires.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
