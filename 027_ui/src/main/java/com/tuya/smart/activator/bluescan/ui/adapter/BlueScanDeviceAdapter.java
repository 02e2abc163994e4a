/*
 * Shows discovered Bluetooth devices as a list of rows followed by one footer row, and drives each
 * row's pairing state. Callers add devices with addData, then move rows between add, process,
 * retry, fail and complete states through the status methods, which change the shared
 * TyDiscoverDeviceData objects and redraw the affected rows. startItemStatus also starts a
 * once-per-second Handler tick for each row that pushes its progress toward 1000 over a computed
 * timeout and marks the row failed when it gets there. The success, failure, retry and cancel
 * methods stop that row's tick, and stopUiRefresh stops all of them.
 */
package com.tuya.smart.activator.bluescan.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.bluescan.api.TyDeviceBlueActiveTypeEnum;
import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.view.TyDeviceStateView;

import java.util.ArrayList;
import java.util.List;

public class BlueScanDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_BODY = 1;
    public static final int ITEM_TYPE_FOOTER = 2;
    /**
     * Delay in milliseconds between two progress ticks of the same row.
     */
    public static final int PROGRESS_CHANGED_PERIOD = 1000;
    /**
     * A device's index here is also its adapter position and the what code of its tick messages.
     */
    private List<TyDiscoverDeviceData> mDataList;
    private Context mContext;
    /**
     * Default failure text shown when a row times out, loaded once in the constructor.
     */
    private String errorMsg;
    private ItemDeviceTimeOutListener itemDeviceTimeOutListener;
    private ChildClickListener onChildClickListener;

    public BlueScanDeviceAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
        errorMsg = mContext.getString(R.string.ty_activator_add_device_failure);
    }

    /**
     * Appends and redraws the whole list; the footer stays last because its position is derived
     * from the list size.
     */
    public void addData(TyDiscoverDeviceData itemData) {
        mDataList.add(itemData);
        notifyDataSetChanged();
    }

    public void setItemDeviceTimeOutListener(ItemDeviceTimeOutListener itemDeviceTimeOutListener) {
        this.itemDeviceTimeOutListener = itemDeviceTimeOutListener;
    }

    public void setOnChildClickListener(ChildClickListener onChildClickListener1) {
        this.onChildClickListener = onChildClickListener1;
    }


    /**
     * Returns the list itself, not a copy, so changes made by the caller reach the rows directly.
     */
    public List<TyDiscoverDeviceData> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the size is the one slot past the last device, the extra slot added by
        // getItemCount.
        if (position == mDataList.size()) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_BODY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            return new BlueScanBottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bluescan_bottom, parent, false));
        }
        return new BlueScanDeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bluescan_device, parent, false));
    }

    /**
     * Drops every pending tick message, so no further progress steps or timeouts fire for any row.
     */
    public void stopUiRefresh() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (mDataList == null && mDataList.isEmpty()) {
            return;
        }
        if (getItemViewType(position) == ITEM_TYPE_BODY) {
            BlueScanDeviceViewHolder holder = (BlueScanDeviceViewHolder) viewHolder;
            // Both branches set the margin because holders are recycled, so a holder used for row
            // 0 must be reset to 10 when it moves to another row.
            if (position == 0) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_20);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            }
            final TyDiscoverDeviceData itemData = mDataList.get(position);
            // Falls back to a generic name string when the device reports no name.
            holder.tvName.setText(TextUtils.isEmpty(itemData.getDeviceName()) ? mContext.getString(R.string.config_new_device) : itemData.getDeviceName());

            // Without an icon URL the local Bluetooth drawable is used; otherwise the image is
            // loaded from the URL.
            if (TextUtils.isEmpty(itemData.getDeviceIcon())) {
                holder.ivIcon.setImageResource(R.drawable.bluetooth_device_icon);
            } else {
                holder.ivIcon.setImageURI(itemData.getDeviceIcon());
            }

            // Hides the error line when there is no text, so a recycled holder does not keep
            // showing an older row's message.
            if (TextUtils.isEmpty(itemData.getErrorMsg())) {
                holder.tvErrorMsg.setVisibility(View.GONE);
            } else {
                holder.tvErrorMsg.setVisibility(View.VISIBLE);
                holder.tvErrorMsg.setText(itemData.getErrorMsg());
            }
            holder.deviceStateView.updateDeviceState(itemData.getDeviceState());
            // Progress is only pushed into the state view while the row is in process state.
            if (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE) {
                holder.deviceStateView.setProcess(itemData.getProcess());
            }
            // The click listener is replaced on every bind so its callbacks refer to the itemData
            // of the row now shown, not the holder's previous row.
            if (onChildClickListener != null) {
                holder.deviceStateView.setOnDeviceStateClickListener(new TyDeviceStateView.DeviceStateClickListener() {
                    @Override
                    public void onCancelClick() {
                        onChildClickListener.onCancelClick(itemData);
                    }

                    @Override
                    public void onAddDeviceClick() {
                        onChildClickListener.onAddDeviceClick(itemData);
                    }

                    @Override
                    public void onRetryClick() {
                        onChildClickListener.onRetryClick(itemData);
                    }
                });
            }
        }
    }

    public interface ItemDeviceTimeOutListener {
        void onTimeOutItem();
    }

    public interface ChildClickListener {
        void onAddDeviceClick(TyDiscoverDeviceData itemData);

        void onRetryClick(TyDiscoverDeviceData itemData);

        void onCancelClick(TyDiscoverDeviceData itemData);
    }

    /**
     * Each message's what is a row position and arg1 the timeout in seconds, with 120 used when
     * arg1 is not positive. Ticks for rows no longer in process state are dropped without
     * reposting, which is how a state change ends a row's loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            TyDiscoverDeviceData item = mDataList.get(position);
            int timeout = msg.arg1 > 0 ? msg.arg1 : 120;
            if (TyDeviceStateEnum.DEVICE_PROCESS_STATE == item.getDeviceState()) {
                if (item.getProcess() < 1000) {
                    // Adds 1000/timeout per tick, so the row fails after about timeout ticks: with
                    // timeout 120 each tick adds about 8.33 and the row fails after about 120
                    // seconds.
                    item.setProcess(item.getProcess() + 1000f / timeout);
                    notifyItemChanged(position);
                    // The next tick carries the same timeout so the step size stays constant for
                    // the whole run.
                    Message message = mHandler.obtainMessage(item.getPositionInList());
                    message.arg1 = timeout;
                    mHandler.sendMessageDelayed(message, PROGRESS_CHANGED_PERIOD);
                } else {
                    // At 1000 the row turns failed with the default message, its pending ticks are
                    // removed and the timeout listener is told.
                    item.setDeviceState(TyDeviceStateEnum.DEVICE_FAIL_STATE);
                    item.setErrorMsg(errorMsg);
                    notifyItemChanged(position);
                    mHandler.removeMessages(position);
                    if (itemDeviceTimeOutListener != null) {
                        itemDeviceTimeOutListener.onTimeOutItem();
                    }
                }
            }
        }
    };

    /**
     * Every row in the batch shares one timeout worked out from the first entry's type and the
     * batch size; each row's first tick is sent at once, without delay.
     */
    public void startItemStatus(List<TyDiscoverDeviceData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int timeout = getTimeOut(dataList);
        for (TyDiscoverDeviceData data : dataList) {
            mDataList.get(data.getPositionInList()).setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
            Message message = mHandler.obtainMessage(data.getPositionInList());
            message.arg1 = timeout;
            mHandler.sendMessage(message);
            notifyItemChanged(data.getPositionInList());
        }
    }

    /**
     * Expects a non-empty list. Starts at 120 seconds; if the first entry is SIGMESH_SUB it adds
     * 30 per device beyond 3, if MESH_SUB 15 per device beyond 5, and other types keep 120. For
     * example 7 SIGMESH_SUB devices give 120 + 4*30 = 240, and 9 MESH_SUB give 120 + 4*15 = 180.
     * The cap of 600 is first hit by 20 SIGMESH_SUB devices, since 120 + 17*30 = 630.
     */
    private int getTimeOut(List<TyDiscoverDeviceData> dataList) {
        long timeOut = 120;
        boolean isSigMeshOrMeshSub = dataList.get(0).getDeviceType() == TyDeviceBlueActiveTypeEnum.SIGMESH_SUB
                || dataList.get(0).getDeviceType() == TyDeviceBlueActiveTypeEnum.MESH_SUB;
        if (isSigMeshOrMeshSub) {
            if (dataList.get(0).getDeviceType() == TyDeviceBlueActiveTypeEnum.SIGMESH_SUB) {
                if (dataList.size() > 3) {
                    timeOut += (dataList.size() - 3) * 30;
                }
            } else {
                if (dataList.size() > 5) {
                    timeOut += (dataList.size() - 5) * 15;
                }
            }
        }
        if (timeOut > 600) {
            timeOut = 600;
        }
        return (int) timeOut;
    }

    /**
     * Only marks the rows as in process; no tick is scheduled, so their progress does not advance
     * here.
     */
    public void preocessItemStatus(List<TyDiscoverDeviceData> dataList) {
        for (TyDiscoverDeviceData data : dataList) {
            mDataList.get(data.getPositionInList()).setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
            notifyItemChanged(data.getPositionInList());
        }
    }

    /**
     * Only rows in add or retry state change, and rows that need Wi-Fi are skipped when
     * hasWifiInfo is false; like preocessItemStatus it schedules no ticks.
     */
    public void startAllStatus(boolean hasWifiInfo) {
        for (TyDiscoverDeviceData data : mDataList) {
            if ((TyDeviceStateEnum.DEVICE_ADD_STATE.equals(data.getDeviceState()) ||
                    TyDeviceStateEnum.DEVICE_RETRY_STATE.equals(data.getDeviceState()))) {
                if (hasWifiInfo || !data.isNeedWifiDevice()) {
                    mDataList.get(data.getPositionInList()).setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A negative position is ignored; otherwise the row is marked complete, its error text is
     * cleared and its tick is stopped.
     */
    public void successItemStatus(int position) {
        if (position < 0) {
            return;
        }
        TyDiscoverDeviceData itemData = mDataList.get(position);
        itemData.setDeviceState(TyDeviceStateEnum.DEVICE_COMPLETE_STATE);
        itemData.setErrorMsg("");
        mHandler.removeMessages(position);
        notifyItemChanged(position);
    }

    public void failureItemStatus(int position, String errorMsg) {
        final TyDiscoverDeviceData itemData = mDataList.get(position);
        // A row already complete keeps its state and message, but its tick is still removed and
        // the row redrawn.
        if (!itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_COMPLETE_STATE)){
            itemData.setDeviceState(TyDeviceStateEnum.DEVICE_FAIL_STATE);
            itemData.setErrorMsg(errorMsg);
        }
        mHandler.removeMessages(position);
        notifyItemChanged(position);
    }

    /**
     * The retry message is stored as the row's error text, so it appears in the error line on the
     * next bind.
     */
    public void retryItemStatus(int position, String retryMsg) {
        final TyDiscoverDeviceData itemData = mDataList.get(position);
        itemData.setDeviceState(TyDeviceStateEnum.DEVICE_RETRY_STATE);
        itemData.setErrorMsg(retryMsg);
        mHandler.removeMessages(position);
        notifyItemChanged(position);
    }

    /**
     * Returns the row to add state with no error text, which makes it eligible again for
     * startAllStatus.
     */
    public void cancelItemStatus(int position) {
        final TyDiscoverDeviceData itemData = mDataList.get(position);
        itemData.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
        itemData.setErrorMsg("");
        mHandler.removeMessages(position);
        notifyItemChanged(position);
    }

    /**
     * 获取完成添加的设备数量
     */
    public int getCurrentSuccessedDeviceNum() {
        // Counts rows in complete state; an empty list gives 0.
        int num = 0;
        if (mDataList == null || mDataList.isEmpty()) return num;
        for (TyDiscoverDeviceData itemData : mDataList) {
            if (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
                num++;
            }
        }
        return num;
    }

    @Override
    public int getItemCount() {
        // One more than the device count for the footer, so the footer shows even when no device
        // has been added.
        return mDataList.size() + 1;
    }

    /**
     * Looks up the row's child views once so each bind can set them without searching again.
     */
    class BlueScanDeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvErrorMsg;
        private SimpleDraweeView ivIcon;
        private TyDeviceStateView deviceStateView;

        public BlueScanDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvErrorMsg = itemView.findViewById(R.id.tv_error_message);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            deviceStateView = itemView.findViewById(R.id.deviceStateView);
        }
    }

    /**
     * Footer holder with no fields; onBindViewHolder leaves footer rows as inflated.
     */
    class BlueScanBottomViewHolder extends RecyclerView.ViewHolder {

        public BlueScanBottomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
