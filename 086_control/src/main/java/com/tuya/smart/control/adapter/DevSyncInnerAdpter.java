/*
 * Fills the nested device list of one sync-control row from a list of DeviceInfo. When
 * isAllOtherFamily is true, a header row comes first at position 0, and every device row is
 * shifted down one place. Otherwise there is no header and positions match list indices.
 * getItemCount, getItemViewType and onBindViewHolder each apply this same offset. A device row
 * shows its name, falling back to devName, and its icon loaded through Fresco.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DeviceSyncControlBean;

import java.util.ArrayList;
import java.util.List;

public class DevSyncInnerAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private boolean isAllOtherFamily = false;
    private static final int HEAD_VIEW = 0;
    private static final int BODY_VIEW = 1;

    /**
     * The adapter's own copy of the devices; the constructor and updateData fill it with addAll,
     * so the caller's list is not kept.
     */
    private List<DeviceSyncControlBean.DeviceInfo> deviceInfoList = new ArrayList<>();

    public DevSyncInnerAdpter(Context context, List<DeviceSyncControlBean.DeviceInfo> list, boolean isAllOtherFamily) {
        this.mContext = context;
        // A null list would throw here, since addAll needs a non-null collection.
        this.deviceInfoList.addAll(list);
        this.isAllOtherFamily = isAllOtherFamily;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns HEAD_VIEW only for position 0 when isAllOtherFamily is true, so
        // the header layout is inflated only in that case.
        if (viewType == HEAD_VIEW) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_item_header, viewGroup, false);
            DeviceItemHeader deviceItemHeader = new DeviceItemHeader(inflate);
            return deviceItemHeader;
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_dev_item, viewGroup, false);
        DeviceItemHolder deviceItemHolder = new DeviceItemHolder(inflate);
        return deviceItemHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int itemPosition) {
        if (viewHolder instanceof DeviceItemHeader) {
            // The header is shown only while isAllOtherFamily is true and is hidden otherwise.
            if (isAllOtherFamily == true) {
                ((DeviceItemHeader) viewHolder).itemView.setVisibility(View.VISIBLE);
            } else {
                ((DeviceItemHeader) viewHolder).itemView.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof DeviceItemHolder) {

            final int position;
            // The header takes position 0, so with a header and 3 devices the count is 4 and
            // positions 1 to 3 read indices 0 to 2.
            if (isAllOtherFamily == true) {
                position = itemPosition - 1;
            } else {
                position = itemPosition;
            }
            // An empty name falls back to devName, so a row is not left without a label when
            // devName is set.
            if (TextUtils.isEmpty(deviceInfoList.get(position).getName())) {
                ((DeviceItemHolder) viewHolder).devNameTv.setText(deviceInfoList.get(position).getDevName());
            } else {
                ((DeviceItemHolder) viewHolder).devNameTv.setText(deviceInfoList.get(position).getName());
            }

            // Only a null URL clears the icon here. An empty URL is still handed to Fresco.
            if (deviceInfoList.get(position).getIconUrl() != null) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(deviceInfoList.get(position).getIconUrl())
                        .setAutoPlayAnimations(true)//GIF图自动播放
                        .build();
                //设置Controller
                ((DeviceItemHolder) viewHolder).iconIv.setController(controller);
            } else {
                ((DeviceItemHolder) viewHolder).iconIv.setController(null);
            }
        }
    }

    /**
     * A null or empty list is ignored: the previous devices and header flag stay, and nothing is
     * refreshed.
     */
    public void updateData(List<DeviceSyncControlBean.DeviceInfo> list, boolean isAllOtherFamily) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.isAllOtherFamily = isAllOtherFamily;
        deviceInfoList.clear();
        deviceInfoList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One extra item is counted for the header row, which matches the shift applied in
        // onBindViewHolder.
        if (isAllOtherFamily == true) {
            return deviceInfoList.size() + 1;
        } else {
            return deviceInfoList.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Without the header flag every position is a device row, including position 0.
        if (isAllOtherFamily == false) {
            return BODY_VIEW;
        }
        if (position == 0) {
            return HEAD_VIEW;
        } else {
            return BODY_VIEW;
        }
    }

    static class DeviceItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconIv;
        TextView devNameTv;

        public DeviceItemHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_dev_icon);
            devNameTv = itemView.findViewById(R.id.tv_dev_name);
        }
    }

    static class DeviceItemHeader extends RecyclerView.ViewHolder {

        /**
         * The header binds no views of its own; onBindViewHolder only switches its visibility.
         */
        public DeviceItemHeader(@NonNull View itemView) {
            super(itemView);
        }
    }
}
