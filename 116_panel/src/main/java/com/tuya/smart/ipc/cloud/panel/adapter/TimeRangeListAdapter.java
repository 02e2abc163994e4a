/*
 * Shows cloud-recorded event ranges as rows with a start time, a description, a selection marker
 * and a snapshot image. The device id given at construction goes to the time formatter together
 * with the 24-hour setting. The key stored by updateData is read by each later bind to decide how
 * snapshots load. Selection is drawn only from each bean's status. Taps hand the bean and its
 * bound position to the listener without changing any status.
 */
package com.tuya.smart.ipc.cloud.panel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.cloud.panel.R;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeListAdapter extends RecyclerView.Adapter<TimeRangeListAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onClick(TimeRangeBean timeRangeBean, int position);
    }
    private LayoutInflater mInflater;
    private List<TimeRangeBean> mTimeRangeList;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private String mDevId;
    private String mEncryptKey;

    public TimeRangeListAdapter(Context context, String devId,OnItemClickListener l) {
        mContext = context;
        mTimeRangeList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mDevId = devId;
        synchronized (this) {
            mOnItemClickListener = l;
        }
    }

    /**
     * Sets the same selected state on the marker image and the description text so both follow the
     * bean's status together.
     */
    public static void setBtStatus(ImageView mIvOval, TextView tv, TimeRangeBean.STATUS status) {
        switch (status) {
            case SELECT:
                tv.setSelected(true);
                mIvOval.setSelected(true);
                break;
            case UN_SELECT:
                tv.setSelected(false);
                mIvOval.setSelected(false);
                break;
        }
    }

    /**
     * Unlike the list, the key is replaced even when dataList is null. Passing null data with a
     * new key therefore keeps the rows but changes how their snapshots load on the next bind. No
     * notify call is made here.
     */
    public void updateData(List<TimeRangeBean> dataList, String encryptKey) {
        if (dataList != null) {
            mTimeRangeList.clear();
            mTimeRangeList.addAll(dataList);
        }

        mEncryptKey = encryptKey;
    }

    @NonNull
    @Override
    public TimeRangeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_cloud_timerange_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeRangeListAdapter.ViewHolder holder, int position) {
        // The position given here is captured by the row's click listener, so a tap reports the
        // position from this bind.
        holder.update(mTimeRangeList.get(position), position, mContext);
    }

    @Override
    public int getItemCount() {
        return mTimeRangeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvOval;
        private TextView mTvStartTime;
        private TextView mTvEventModel;
        private DecryptImageView mSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvOval = itemView.findViewById(R.id.rv_iv_oval);
            mTvStartTime = itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel = itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot = itemView.findViewById(R.id.iv_time_range_snapshot);
        }

        public void update(final TimeRangeBean timeRangeBean, final int position, Context context) {
            try {
                // The start time is treated as seconds. Multiplying by 1000L gives milliseconds as
                // a long: for example, 1,700,000,000 becomes 1,700,000,000,000, which is past the
                // int range. A formatting failure is only printed, and the view keeps whatever
                // text it showed before.
                mTvStartTime.setText(TimeZoneUtils.timeHMSFormat(timeRangeBean.getStartTime() * 1000L, DateUtils.is24hoursModel(context), context, mDevId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mTvEventModel.setText(timeRangeBean.getDescribe());

            // The snapshot is loaded with the key's bytes (default charset) only when getV()
            // returns 2 and a non-empty key has been set. Otherwise the URL is loaded as is.
            if (timeRangeBean.getV() == 2 && !TextUtils.isEmpty(mEncryptKey)) {
                mSnapshot.setImageURI(timeRangeBean.getSnapshotUrl(), mEncryptKey.getBytes());
            } else {
                mSnapshot.setImageURI(timeRangeBean.getSnapshotUrl());
            }

            setBtStatus(mIvOval, mTvEventModel, timeRangeBean.getStatus());
            itemView.setTag(timeRangeBean);
            itemView.setContentDescription("tuya_ipc_cloud_list");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onClick(timeRangeBean, position);
                    }
                }
            });
        }

    }
}
