/*
 * Binds each ControlFuncBean to one grid cell, setting the icon, label, content description and an
 * enabled or selected look taken from the bean's status. Each cell stores the bean id as its view
 * tag. One shared click listener reads that tag back and, through RXClickUtils, hands the id to
 * the OnItemClickListener. The adapter keeps its own copy of the list, and updateData replaces
 * that copy without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.tuya.smart.camera.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.RXClickUtils;

import java.util.ArrayList;
import java.util.List;

public class PanelControlAdapter extends RecyclerView.Adapter<PanelControlAdapter.ViewHolder> {
    /**
     * The adapter owns this copy. Changes to the caller's list show up only after updateData is
     * called again.
     */
    private List<ControlFuncBean> mDataList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only its height is read, at bind time, to size the cells.
     */
    private ViewGroup mViewGroup;

    /**
     * A single instance serves every cell, and the id comes from the tag set in ViewHolder.update.
     * The item listener is only called when it was non-null at click time.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (mOnItemClickListener != null) {
                RXClickUtils.clickView(new RXClickUtils.IViewClick() {
                    @Override
                    public void onClick() {
                        mOnItemClickListener.onClick((String) view.getTag());
                    }
                });
            }
        }
    };

    public interface OnItemClickListener {
        void onClick(String id);
    }

    public PanelControlAdapter(Context context, OnItemClickListener onItemClickListener, ViewGroup viewGroup) {
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        synchronized (this) {
            mOnItemClickListener = onItemClickListener;
        }
        mViewGroup = viewGroup;
    }

    /**
     * The parameter names stand as written: iv is the TextView and tv is the ImageView. SELECT and
     * UN_SELECT set both the enabled and selected states. ENABLE and UN_ENABLE change only the
     * enabled state, so the label and icon keep whatever selected state a recycled cell already
     * had.
     */
    public static void setBtStatus(View view, TextView iv, ImageView tv, ControlFuncBean.STATUS status) {
        switch (status) {
            case SELECT:
                iv.setEnabled(true);
                iv.setSelected(true);
                tv.setEnabled(true);
                tv.setSelected(true);
                view.setEnabled(true);
                break;
            case UN_SELECT:
                iv.setEnabled(true);
                iv.setSelected(false);
                tv.setEnabled(true);
                tv.setSelected(false);
                view.setEnabled(true);
                break;
            case ENABLE:
                iv.setEnabled(true);
                tv.setEnabled(true);
                view.setEnabled(true);
                break;
            case UN_ENABLE:
                iv.setEnabled(false);
                tv.setEnabled(false);
                view.setEnabled(false);
                break;
        }
    }

    /**
     * A null list leaves the current items untouched, and an empty list clears them. No change
     * notification is sent.
     */
    public void updateData(List<ControlFuncBean> dataList) {
        if (dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_control_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The height is read on each bind, so a container that has not been laid out yet reports 0
        // and its cells get height 0 until they are bound again.
        holder.update(mDataList.get(position), mViewGroup.getHeight());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv;
        private ImageView mIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv_panel_func);
            mIv = itemView.findViewById(R.id.iv_panel_func);
        }

        public void update(ControlFuncBean controlFuncBean, int height) {
            ViewGroup.LayoutParams lpl = itemView.getLayoutParams();
            // The shift halves the height, for example 401 px gives 200 px, so two rows fill the
            // page.
            lpl.height = height >> 1;
            itemView.setLayoutParams(lpl);
            // The click listener casts this tag to String before reporting it.
            itemView.setTag(controlFuncBean.getId());
            itemView.setContentDescription(controlFuncBean.getContentDescription());
            mTv.setText(controlFuncBean.getName());
            mIv.setImageResource(controlFuncBean.getFuncRes());
            setBtStatus(itemView, mTv, mIv, controlFuncBean.getStatus());
            // Set again on every bind, always with the same shared listener.
            itemView.setOnClickListener(mOnClickListener);
        }
    }


}
