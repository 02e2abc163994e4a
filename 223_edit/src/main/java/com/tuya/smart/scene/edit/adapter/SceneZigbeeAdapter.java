/*
 * Lists a scene's device tasks split into succeeded and failed ones, giving each row a tick or a
 * cross and a result message. updateData replaces all content at once: succeeded tasks come first,
 * then failed ones. It also records which tasks failed and a numeric error code per entity id,
 * then redraws the list. Each bind rebuilds the row text from the device's room, the task's stored
 * entity name and its action display, and picks icon and status from the recorded failure data.
 */
package com.tuya.smart.scene.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.IconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneZigbeeAdapter extends RecyclerView.Adapter<SceneZigbeeAdapter.SceneZigbeeViewHolder> {

    private static final String TAG = "SceneZigbeeAdapter";
    private LayoutInflater mLayoutInflater;
    private List<SceneTask> mData;
    /**
     * failMap marks failed tasks for quick lookup while binding. mErrorCode maps an entity id to
     * its failure code.
     */
    private List<SceneTask> failTasks;
    private Map<SceneTask, Boolean> failMap;
    private Map<String, Integer> mErrorCode;

    public SceneZigbeeAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        failTasks = new ArrayList<>();
        failMap = new HashMap<>();
        mErrorCode = new HashMap<>();
    }

    /**
     * Clears all four collections before refilling, so each call fully replaces the previous
     * result. None of the arguments may be null. The failTasks parameter shadows the field, which
     * is why the field is reached through this.
     */
    public void updateData(List<SceneTask> sucTasks, List<SceneTask> failTasks, Map<String,Integer> errorCode) {
        mData.clear();
        this.failTasks.clear();
        failMap.clear();
        mErrorCode.clear();
        mData.addAll(sucTasks);
        mData.addAll(failTasks);
        this.failTasks.addAll(failTasks);
        mErrorCode.putAll(errorCode);
        // HashMap lookup uses SceneTask's equals and hashCode. A row therefore counts as failed
        // when its task equals one from the failed list.
        for (SceneTask failTask : this.failTasks) {
            failMap.put(failTask, true);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public SceneZigbeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneZigbeeViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_zigbee_validated, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneZigbeeViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SceneZigbeeViewHolder extends RecyclerView.ViewHolder {
        IconView ivDevIcon;
        TextView tvDevName;
        ProgressBar pbLoading;
        TextView tvStatus;

        public SceneZigbeeViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = itemView.findViewById(R.id.tv_dev_name);
            pbLoading = itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = itemView.findViewById(R.id.tv_scene_status);
        }

        public void update(SceneTask wrapper) {
            StringBuilder showText = new StringBuilder();
            // If the device is missing from the SDK cache, the room query is handed an empty list.
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
            List<DeviceBean> deviceBeans = new ArrayList<>();
            if (null != devBean) {
                deviceBeans.add(devBean);
            }
            List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).queryRoomInfoByDevice(deviceBeans);
            if (null != roomBeans && !roomBeans.isEmpty()) {
                RoomBean roomBean = roomBeans.get(0);
                showText.append(roomBean.getName()).append(" ");
            }

            Map<String, List<String>> actionDisplayNew = wrapper.getActionDisplayNew();
            // The text is built as room and a space, then the stored entity name and a space, then
            // each action's label:value with no separator between pairs, for example "Kitchen Lamp
            // Switch:ON". Entries with fewer than two strings are skipped.
            showText.append(wrapper.getEntityName()).append(" ");
            if (null != actionDisplayNew && !actionDisplayNew.isEmpty()) {
                Iterator<Map.Entry<String, List<String>>> iterator = actionDisplayNew.entrySet().iterator();
                while (iterator.hasNext()) {
                    List<String> actionString = iterator.next().getValue();
                    if (!actionString.isEmpty() && actionString.size() > 1) {
                        showText.append(actionString.get(0)).append(":").append(actionString.get(1));
                    }
                }

            }
            tvDevName.setText(showText.toString());

            //原本数据加载失败的需要标记
            Boolean isFail = failMap.get(wrapper);
            if (null == isFail) {
                isFail = false;
            }

            //设置 ivDevIcon 以及 status
            pbLoading.setVisibility(View.GONE);
            if (isFail) {
                //fail
                ivDevIcon.setData(IconView.IconType.CLOSE, TyTheme.INSTANCE.B4().getN6());
            } else {
                //suc
                ivDevIcon.setData(IconView.IconType.TICK, TyTheme.INSTANCE.getM3());
            }
            tvStatus.setVisibility(View.VISIBLE);
            if (isFail) {
                // A failed row starts with a blank status. Codes 1 to 6 each choose an error
                // message, and an unknown or missing code leaves the status blank.
                tvStatus.setText("");
                Integer code = mErrorCode.get(wrapper.getEntityId());
                if (null != code) {
                    switch (code) {
                        case 1:
                            tvStatus.setText(R.string.scene_device_over_number);
                            break;
                        case 2:
                            tvStatus.setText(R.string.scene_device_time_out);
                            break;
                        case 3:
                            tvStatus.setText(R.string.scene_device_over_area);
                            break;
                        case 4:
                            tvStatus.setText(R.string.scene_device_write_error);
                            break;
                        case 5:
                            tvStatus.setText(R.string.scene_device_other_error);
                            break;
                        case 6:
                            tvStatus.setText(R.string.scene_device_gw_time_out);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                tvStatus.setText(R.string.scene_device_add_success);
            }
        }
    }
}
