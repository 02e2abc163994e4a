/*
 * Shows cloud-storage days as tappable text rows, one per CloudDayBean held in the adapter's own
 * list. updateData fills that list, each bind styles a row through setBtStatus from its bean's
 * status, and a tap marks the tapped bean as the only selected one before passing it to the
 * listener.
 */
package com.tuya.smart.ipc.cloud.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.cloud.panel.R;

import java.util.ArrayList;
import java.util.List;

public class CloudDayListAdapter extends RecyclerView.Adapter<CloudDayListAdapter.ViewHolder> {

    /**
     * Called after the adapter has already set the tapped day to SELECT and every other day to
     * UN_SELECT.
     */
    public interface OnItemClickListener {
        void onClick(CloudDayBean cloudDay);
    }

    private LayoutInflater mInflater;
    private List<CloudDayBean> mCloudDays;
    private OnItemClickListener mOnItemClickListener;

    public CloudDayListAdapter(Context context, OnItemClickListener l) {
        mInflater = LayoutInflater.from(context);
        mCloudDays = new ArrayList<>();

        synchronized (this) {
            mOnItemClickListener = l;
        }
    }

    /**
     * Applies the selected or normal look: size 17 versus 14 (setTextSize(float) is in sp), a text
     * color from the matching theme attribute resolved through the view's context, and fake bold
     * only when selected.
     */
    public static void setBtStatus(TextView tv, CloudDayBean.STATUS status) {
        switch (status) {
            case SELECT:
                tv.setSelected(true);
                tv.setTextSize(17);
                tv.setTextColor(ThemeUtils.getTypedValueByAttribute(tv.getContext(), R.attr.camera_cloud_day_selected_text_color).data);
                tv.getPaint().setFakeBoldText(true);
                break;
            case UN_SELECT:
                tv.setSelected(false);
                tv.setTextSize(14);
                tv.setTextColor(ThemeUtils.getTypedValueByAttribute(tv.getContext(), R.attr.camera_cloud_day_normal_text_color).data);
                tv.getPaint().setFakeBoldText(false);
                break;
        }
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list do
     * not reach the adapter. A null list keeps the current days. Nothing is notified here, so the
     * caller must refresh the adapter before rows redraw.
     */
    public void updateData(List<CloudDayBean> dataList) {
        if (dataList != null) {
            mCloudDays.clear();
            mCloudDays.addAll(dataList);
        }
    }

    @NonNull
    @Override
    public CloudDayListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(com.tuya.smart.ipc.cloud.panel.R.layout.camera_newui_cloud_days_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CloudDayListAdapter.ViewHolder holder, int position) {
        holder.update(mCloudDays.get(position));
    }

    @Override
    public int getItemCount() {
        return mCloudDays != null ? mCloudDays.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(com.tuya.smart.ipc.cloud.panel.R.id.tv_day);
            mTv.setContentDescription("tuya_ipc_cloud_date");
        }

        public void update(final CloudDayBean cloudDay) {

            mTv.setText(cloudDay.getMonthAndDay());
            setBtStatus(mTv, cloudDay.getStatus());
            itemView.setTag(cloudDay);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Statuses change only when a listener is set. Beans are compared by
                    // reference, so only the instance bound to this row becomes SELECT. Rows are
                    // not rebound here, so the new styles show only once the adapter is refreshed.
                    if (mOnItemClickListener != null) {
                        for (CloudDayBean selectDay : mCloudDays) {
                            selectDay.setStatus(cloudDay == selectDay ? CloudDayBean.STATUS.SELECT : CloudDayBean.STATUS.UN_SELECT);
                        }
                        mOnItemClickListener.onClick(cloudDay);
                    }
                }
            });
        }
    }
}
