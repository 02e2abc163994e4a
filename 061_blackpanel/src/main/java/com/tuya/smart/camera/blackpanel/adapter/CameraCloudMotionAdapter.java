/*
 * Feeds a RecyclerView with up to nine motion time ranges, each shown as a start time and a
 * snapshot, plus a trailing "more" footer once the list is full. updateData trims the incoming
 * list, and getItemCount and getItemViewType decide whether the footer exists and where it sits.
 * The two holder classes render rows and the footer. Time formatting and the encrypted-snapshot
 * lookup both use the device id given at construction. Row and footer taps both go to the single
 * OnItemClickListener, which is expected to be set before the user taps.
 */
package com.tuya.smart.camera.blackpanel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudMotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CameraCloudMotionAdapter";
    /**
     * View type ids returned by getItemViewType; the footer type appears only at the last
     * position, once the list holds MAX_SHOW_ITEM entries.
     */
    private static final int NORMAL_VIEW_ITEM = 10000;
    private static final int FOOTER_VIEW_ITEM = 10001;
    private static final int MAX_SHOW_ITEM = 9;

    private List<TimeRangeBean> mMotionMessageList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mDevId;
    private OnItemClickListener mOnItemClickListener;

    public CameraCloudMotionAdapter(Context context, String devId) {
        mContext = context;
        mMotionMessageList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mDevId = devId;
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void updateData(List<TimeRangeBean> dataList) {
        if (dataList == null) {
            return;
        }

        // Old rows are replaced, not appended to, and a null list leaves them untouched. Nothing
        // here notifies the RecyclerView, so the caller has to trigger the refresh. Example: 12
        // entries keep the first 9, 5 entries keep all 5, and exactly 9 entries take the subList
        // branch but still keep all 9.
        mMotionMessageList.clear();
        mMotionMessageList.addAll(dataList.size() < MAX_SHOW_ITEM ? dataList :
                dataList.subList(0, MAX_SHOW_ITEM));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_ITEM) {
            return new FooterViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_more_item,
                    parent, false));
        }

        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).update(mMotionMessageList.get(position), position);
        } else if (holder instanceof FooterViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 在此处做全部点击的操作
                    mOnItemClickListener.onClick(new TimeRangeBean(), getItemCount() - 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer when the list is full: 9 rows give 10 items, and
        // 8 rows give 8 with no footer.
        return mMotionMessageList.size() >= MAX_SHOW_ITEM ? mMotionMessageList.size() + 1 :
                mMotionMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position counts as the footer only if it lies past the ninth row and is also the last
        // one. So with 9 rows, position 9 is the footer and positions 0 to 8 are normal rows.
        if (position > MAX_SHOW_ITEM - 1 && position == getItemCount() - 1) {
            return FOOTER_VIEW_ITEM;
        }

        return NORMAL_VIEW_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStartTimeStage;
        private TextView mTvStartTime;
        private DecryptImageView mSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvStartTimeStage = itemView.findViewById(R.id.tv_cloud_time_start_time_stage);
            mTvStartTime = itemView.findViewById(R.id.tv_cloud_time_start_time);
            mSnapshot = itemView.findViewById(R.id.iv_cloud_time_snapshot);
        }

        public void update(final TimeRangeBean cameraMessageBean, final int pos) {
            if (cameraMessageBean == null) {
                return;
            }
            int time = cameraMessageBean.getStartTime();
            boolean is24 = DateUtils.is24hoursModel(mContext);
            if (is24) {
                mTvStartTimeStage.setVisibility(View.GONE);
            } else {
                mTvStartTimeStage.setVisibility(View.VISIBLE);
                // Start time is in seconds. Multiplying by 1000L in long arithmetic gives
                // milliseconds without int overflow, e.g. 1,600,000,000 becomes 1,600,000,000,000.
                mTvStartTimeStage.setText(TimeZoneUtils.timeAMPM(time * 1000L,
                        mTvStartTimeStage.getContext(), mDevId));
            }
            mTvStartTime.setText(TimeZoneUtils.timeHMFormat(time * 1000L, is24,
                    mTvStartTime.getContext(), mDevId));
            // Version 2 entries carry an encrypted snapshot, decoded with the device's cached key.
            // If the service or the key is missing, the error is only logged and no new image is
            // set.
            if (cameraMessageBean.getV() == 2) {
                AbsCameraCloudService cameraCloudService = (AbsCameraCloudService)
                        MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudService.class.getName());
                if (cameraCloudService != null) {
                    String encryptKey = cameraCloudService.getEncryptKeyFromCache(mDevId);
                    if (!TextUtils.isEmpty(encryptKey)){
                        mSnapshot.setImageURI(cameraMessageBean.getSnapshotUrl(),encryptKey.getBytes());
                    }else {
                        L.e(TAG,"get encrypt Key err");
                    }
                } else {
                    L.e(TAG, "impl of AbsCameraCloudService not found");
                }
            } else {
                mSnapshot.setImageURI(cameraMessageBean.getSnapshotUrl());
            }

            itemView.setTag(cameraMessageBean);
            itemView.setContentDescription("tuya_ipc_cloud_list_shortcut");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pos is the adapter position captured at bind time, so it stays as bound
                    // until the row is bound again.
                    mOnItemClickListener.onClick(cameraMessageBean, pos);
                }
            });
        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View inflate) {
            super(inflate);
        }
    }

    public interface OnItemClickListener {
        void onClick(TimeRangeBean bean, int index);
    }
}
