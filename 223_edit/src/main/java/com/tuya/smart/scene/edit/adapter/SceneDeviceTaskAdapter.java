/*
 * Turns each action of a scene into a list row, with one shared layout for every kind of action.
 * Each bind first sorts the task into a kind by its action executor string: device, scene,
 * message, note, delay or unknown. It then passes the task, that kind and a group flag to the view
 * holder. The holder's update fills the title, status, icon and offline hint from the task itself
 * and from live device, group, room and scene data, read through the home SDK and the scene data
 * manager. Row taps go to a listener that has to be set before any row is tapped. setData replaces
 * the adapter's own list in place.
 */
package com.tuya.smart.scene.edit.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.uispecs.component.util.TempUnitTransferUtils;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.edit.R;
import com.tuya.smart.scene.widget.StatusImageView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.scene.base.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * There is a single view type. The task kind is worked out during each bind rather than through
 * getItemViewType, so every row shares one layout and one holder class.
 */
public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.SceneDeviceTaskViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private List<SceneTask> mData;
    /**
     * These are the row kinds passed to the holder's update. -1 stands for an executor that none
     * of them match, and it blanks the row.
     */
    private static final int TYPE_DEVICE = 0;//设备任务
    private static final int TYPE_SCENE = 1;//场景任务
    private static final int TYPE_MESSAGE = 2;//消息推送
    private static final int TYPE_DELAY = 3;//等待
    private static final int TYPE_NOTE = 4;//呼叫和发短信
    /**
     * These are scratch values rewritten on every bind just before they go to update. Between
     * binds they only reflect the last row bound, so nothing else should read them.
     */
    private int mType = TYPE_DEVICE;
    private boolean isGroup = false;

    private Context mContext;
    private OnSceneTaskItemClickListener mItemClickListener;

    public SceneDeviceTaskAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Copies the given tasks into the adapter's own list, so later adds or removes on the caller's
     * list do not show here. data must not be null, or addAll throws. No notify call is made, so
     * the caller has to notify the adapter for rows to redraw.
     */
    public void setData(List<SceneTask> data) {
        mData.clear();
        mData.addAll(data);
    }

    public void setItemClickListener(OnSceneTaskItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public SceneDeviceTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneDeviceTaskViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_device_task, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneDeviceTaskViewHolder holder, int position) {
        // The executor picks the kind in a fixed order. Any executor starting with "rule" is a
        // scene action; the push and phone-voice executors are messages; then come SMS, delay and
        // the six device executors. Anything else, including a null or empty executor, becomes -1.
        // For example, "ruleDisable" gives TYPE_SCENE and "deviceGroupDpIssue" gives TYPE_DEVICE.
        SceneTask task = mData.get(position);
        if (!TextUtils.isEmpty(task.getActionExecutor()) &&
                task.getActionExecutor().startsWith("rule")) {
            mType = TYPE_SCENE;
        } else if (
            TextUtils.equals("appPushTrigger", task.getActionExecutor())
            || TextUtils.equals("mobileVoiceSend", task.getActionExecutor())
        ) {
            //消息推送
            mType = TYPE_MESSAGE;
        } else {
            if (TextUtils.equals("smsSend", task.getActionExecutor())) {
                mType = TYPE_NOTE;
            } else if (TextUtils.equals("delay", task.getActionExecutor())) {
                mType = TYPE_DELAY;
            } else if (TextUtils.equals("dpIssue", task.getActionExecutor())
                    || TextUtils.equals("toggle", task.getActionExecutor())
                    || TextUtils.equals("dpStep", task.getActionExecutor())
                    || TextUtils.equals("irIssue", task.getActionExecutor())
                    || TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())
                    || TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                mType = TYPE_DEVICE;
            } else {
                mType = -1;
            }
        }
        // Group executors are device actions too. The flag makes update read the entity id as a
        // group id and skip the single-device lookup.
        if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
            isGroup = true;
        } else {
            isGroup = false;
        }

        holder.update(task, isGroup, mType, mContext);
        // The listener is read at click time, so it must be set before a row is tapped. The
        // position it receives is the one passed to this bind.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(task, position);
            }
        });

        // 按钮颜色处理
        int checkColorStateList = TyTheme.INSTANCE.getColor(holder.itemView.getContext(), R.color.ty_theme_color_b3);
        // setBackgroundTintList exists only from API 21, so older devices keep the layout's
        // untinted background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.itemView.setBackgroundTintList(ColorStateList.valueOf(checkColorStateList));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the views of one row. Rows are recycled, so update begins by resetting the circle, the
     * status view and its color, the alpha and the icon badge before any kind-specific branch
     * runs.
     */
    static class SceneDeviceTaskViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tyOutline;
        TextView tvStatus;
        StatusImageView sivIcon;
        ImageView imgCircle;
        View contentView;

        public SceneDeviceTaskViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tyOutline = itemView.findViewById(R.id.ty_outline);
            tvStatus = itemView.findViewById(R.id.tv_status);
            sivIcon = itemView.findViewById(R.id.siv_icon);
            imgCircle = itemView.findViewById(R.id.img_circle);
            // 非处理态的浅色
            tyOutline.setTextColor(TyTheme.INSTANCE.B3().N3().getN1());
        }

        public void update(SceneTask bean, boolean isGroup, int taskType, Context mContext) {
            // These resets clear what a recycled row may carry over from another kind: the color
            // circle, a hidden status, a red warning color, or the faded alpha of a missing
            // device.
            imgCircle.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            contentView.setAlpha(1.0f);
            sivIcon.setBackgroundStyle(0);

            // The badge shows only on tasks flagged as having a deleted device, and then it uses
            // the removal icon.
            sivIcon.setStatusVisible(bean.isDevDelMark());
            if (bean.isDevDelMark()) {
                sivIcon.setStatusIcon(R.drawable.scene_device_remove_status_icon);
            }
            // Only the single-device path changes this value. Every other kind either leaves it
            // true or hides the offline hint itself.
            boolean isOnline = true;
            switch (taskType) {
                // Unknown executors get an empty title, status and icon, and no offline hint.
                case -1:
                    tvTitle.setText("");
                    tyOutline.setVisibility(View.GONE);
                    tvStatus.setText("");
                    sivIcon.setMainImage("");
                    break;
                case TYPE_DEVICE:
                    Map<String, Object> devExecutorProperty = bean.getExtraProperty();
                    // When the extra properties carry an "rgba" value, the row shows the color
                    // label followed by a colored circle instead of the action text. The hex
                    // string is turned into a color int and applied as a color filter on the
                    // circle image.
                    if (null != devExecutorProperty && devExecutorProperty.size() > 0
                            && devExecutorProperty.containsKey("rgba")) {
                        tvStatus.setText(mContext.getResources().getString(R.string.scene_color) + ": ");
                        imgCircle.setVisibility(View.VISIBLE);
                        // Logs the parsed color int. The same conversion is done again for the
                        // filter on the next line.
                        L.d("------color", ColorTemperatureUtils.hexStringToColor(String.valueOf(devExecutorProperty.get("rgba"))) + "");
                        imgCircle.setColorFilter(ColorTemperatureUtils.hexStringToColor(String.valueOf(devExecutorProperty.get("rgba"))));
                    } else {
                        Map<String, List<String>> actionDisplayNew = bean.getActionDisplayNew();
                        // If there are no action display entries, the status line is hidden.
                        if (null != actionDisplayNew && actionDisplayNew.size() > 0) {
                            //temperature
                            String showTemp = "";
                            String tempDpId = null;
                            // Conversion only happens when the task stored the unit its
                            // temperature was set in and that unit differs from the app's current
                            // unit. A missing dpScale counts as 0.
                            if (null != devExecutorProperty && null != devExecutorProperty.get("originTempUnit")) {
                                //温度:原始的单位
                                String originUnit = (String) devExecutorProperty.get(("originTempUnit"));
                                if (!TextUtils.equals(originUnit, TemperatureUtils.getTempUnit())) {
                                    Integer dpScale = (Integer) devExecutorProperty.get("dpScale");
                                    if (null == dpScale) {
                                        dpScale = 0;
                                    }
                                    Map<String, Object> executorPro = bean.getExecutorProperty();
                                    Iterator<Map.Entry<String, Object>> executorIt = executorPro.entrySet().iterator();

                                    // Only the Integer value of the dp whose action display shows a
                                    // temperature (ends in a temperature sign) is converted; other
                                    // numbers, such as a brightness, keep their display.
                                    while (executorIt.hasNext()) {
                                        Map.Entry<String, Object> proEntry = executorIt.next();
                                        List<String> tempDisplay = actionDisplayNew.get(proEntry.getKey());
                                        if (proEntry.getValue() instanceof Integer && null != tempDisplay && tempDisplay.size() > 1
                                                && TemperatureUtils.isTemperatureText(tempDisplay.get(1))) {
                                            //value 肯定是一个数字
                                            int originTemp = (int) proEntry.getValue();
                                            // Converts the raw dp integer from the stored unit to
                                            // the current one at the dp's scale, then appends the
                                            // current unit sign. If more than one dp qualifies,
                                            // the last one iterated wins, because showTemp and
                                            // tempDpId are overwritten each time.
                                            String temp = TempUnitTransferUtils.showOriginToTransfer(originUnit, TemperatureUtils.getTempUnit(), String.valueOf(originTemp), dpScale);
                                            showTemp = temp + TemperatureUtils.getTempUnitSign();
                                            tempDpId = proEntry.getKey();
                                        }
                                    }
                                }
                            }

                            // Each entry overwrites the status, so the last entry holding at least
                            // two strings is what shows. An entry whose second string is empty
                            // shows only its label. When showTemp is set, it replaces only the
                            // temperature dp's value.
                            Iterator<Map.Entry<String, List<String>>> iterator = actionDisplayNew.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, List<String>> displayEntry = iterator.next();
                                List<String> valueString = displayEntry.getValue();
                                if (null != valueString && valueString.size() > 1) {
                                    if (!TextUtils.isEmpty(valueString.get(1))) {
                                        //温度
                                        if (!TextUtils.isEmpty(showTemp) && TextUtils.equals(displayEntry.getKey(), tempDpId)) {
                                            tvStatus.setText(valueString.get(0) + ":" + showTemp);
                                        } else {
                                            tvStatus.setText(valueString.get(0) + ":" + valueString.get(1));
                                        }
                                    } else {
                                        tvStatus.setText(valueString.get(0));
                                    }
                                }
                            }
                            tvStatus.setVisibility(View.VISIBLE);
                        } else {
                            tvStatus.setVisibility(View.GONE);
                        }
                    }

                    if (isGroup) {
                        // For group tasks the entity id must parse as a long; otherwise
                        // Long.parseLong throws NumberFormatException.
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(bean.getEntityId()));
                        if (null != groupBean) {
                            // Icon and name come from the group first. With no group icon, the
                            // default drawable is set and may then be replaced by the first member
                            // device's icon. With no group name, that device's name becomes the
                            // title.
                            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                sivIcon.setMainImage(groupBean.getIconUrl());
                            } else {
                                sivIcon.setMainImage(R.drawable.scene_mist_icon_qt);
                            }
                            if (!TextUtils.isEmpty(groupBean.getName())) {
                                // Titles read "<group label>:<group name>", with the room added
                                // below.
                                tvTitle.setText(mContext.getResources().getString(R.string.group_item_flag) + ":" + groupBean.getName());
                            }
                            List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                            if (null != deviceBeanList && deviceBeanList.size() > 0) {
                                DeviceBean deviceBean = deviceBeanList.get(0);
                                if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                    sivIcon.setMainImage(deviceBean.getIconUrl());
                                }
                                if (TextUtils.isEmpty(groupBean.getName())) {
                                    tvTitle.setText(deviceBean.getName());
                                }
                            }
                            // 追加房间名
                            List<GroupBean> groupBeans = new ArrayList<>();
                            groupBeans.add(groupBean);
                            // The group's room is looked up and appended in brackets to the title
                            // already set. For example, "<label>:Lights" becomes
                            // "<label>:Lights[Kitchen]". With no room, the title stays unchanged.
                            List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).queryRoomInfoByGroup(groupBeans);
                            if (roomBeans.size() > 0) {
                                RoomBean roomBean = roomBeans.get(0);
                                String containRoom = tvTitle.getText().toString() + "[" + roomBean.getName() + "]";
                                tvTitle.setText(containRoom);
                            }
                        } else {
                            // If the group no longer exists, the task's stored name and the deleted-device icon are set.
                            tvTitle.setText(bean.getEntityName());
                            sivIcon.setMainImage(bean.getDeleteDevIcon());
                        }
                        // Groups never show the offline hint. The break also skips the
                        // single-device lookup below.
                        tyOutline.setVisibility(View.GONE);
                        break;
                    }

                    DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                    if (null != devBean) {
                        // BLE mesh devices count as online by their mesh-over-WiFi status from
                        // MeshDeviceStatusUtil, not by the device's own online flag.
                        if (devBean.isBleMesh()) {
                            isOnline = MeshDeviceStatusUtil.isMeshDevWifiOnline(devBean);
                        } else {
                            isOnline = devBean.getIsOnline();
                        }
                        tvTitle.setText(devBean.getName());
                        sivIcon.setMainImage(devBean.getIconUrl());
                        String devOffLineTip;
                        // BLE mesh devices that are not SIG mesh get the not-connected-to-gateway
                        // text, and every other device gets the generic offline text. The text is
                        // always set but only becomes visible when isOnline is false.
                        boolean isMeshNotOwnedByCurrentGateway = devBean.isBleMesh() && !devBean.isSigMesh();
                        if (isMeshNotOwnedByCurrentGateway) {
                            devOffLineTip = mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw);
                        }else {
                            devOffLineTip = mContext.getString(R.string.ty_smart_scene_device_offline);
                        }
                        tyOutline.setText(devOffLineTip);
                        // 追加房间名
                        List<DeviceBean> deviceBeans = new ArrayList<>();
                        deviceBeans.add(devBean);
                        // Adds the same bracketed room suffix as for groups, this time looked up
                        // by device.
                        List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).queryRoomInfoByDevice(deviceBeans);
                        if (roomBeans.size() > 0) {
                            RoomBean roomBean = roomBeans.get(0);
                            String containRoom = tvTitle.getText().toString() + "[" + roomBean.getName() + "]";
                            tvTitle.setText(containRoom);
                        }
                    } else {
                        // A device no longer in the SDK cache leaves isOnline true, so no offline
                        // hint shows. The row uses the task's stored name and its stored
                        // deleted-device icon. Without that icon, it uses a default drawable and
                        // fades the row to 40 percent opacity.
                        tvTitle.setText(bean.getEntityName());
                        if (!TextUtils.isEmpty(bean.getDeleteDevIcon())) {
                            sivIcon.setMainImage(bean.getDeleteDevIcon());
                        } else {
                            sivIcon.setMainImage("res:///" + R.drawable.scene_control_device);
                            contentView.setAlpha(0.4f);
                        }
                    }
                    // Only a device task found in the cache can arrive here with isOnline false.
                    tyOutline.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                    break;
                case TYPE_SCENE:
                    // The scene name from the scene data manager is preferred over the name stored
                    // in the task, so a renamed scene shows its current name.
                    SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getEntityId());
                    if (null != smartSceneBean) {
                        tvTitle.setText(smartSceneBean.getName());
                    } else {
                        tvTitle.setText(bean.getEntityName());
                    }
                    // A manual scene is run, while an automation is enabled or disabled. Each of
                    // these three executors sets its own status text and icon.
                    if (TextUtils.equals(bean.getActionExecutor(), "ruleTrigger")) {
                        tvStatus.setText(mContext.getString(R.string.ty_scene) + ":" + mContext.getString(R.string.ty_exe));
                        sivIcon.setMainImage("res:///" + R.drawable.scene_manual);
                    } else if (TextUtils.equals(bean.getActionExecutor(), "ruleEnable")) {
                        tvStatus.setText(mContext.getString(R.string.ty_automatic) + ":" + mContext.getString(R.string.ty_touch));
                        sivIcon.setMainImage("res:///" + R.drawable.scene_execute_smart);
                    } else if (TextUtils.equals(bean.getActionExecutor(), "ruleDisable")) {
                        tvStatus.setText(mContext.getString(R.string.ty_automatic) + ":" + mContext.getString(R.string.ty_disable));
                        sivIcon.setMainImage("res:///" + R.drawable.scene_execute_smart);
                    }
                    tyOutline.setVisibility(View.GONE);
                    break;
                // Note tasks fall through into the message branch. Inside it, the executor string,
                // not the kind, chooses the title, icon and status.
                case TYPE_NOTE:
                case TYPE_MESSAGE://场景推送
                    sivIcon.setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                    if (TextUtils.equals(bean.getActionExecutor(), "appPushTrigger")) {
                        tvTitle.setText(mContext.getString(R.string.scene_push_message_phone));
                        tvStatus.setText(mContext.getString(R.string.scene_push_message_open));
                        sivIcon.setMainImage("res:///" + R.drawable.scene_action_message);
                    } else if (TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend")
                                || TextUtils.equals(bean.getActionExecutor(), "smsSend")) {
                        if (null != bean.getActionDisplayNew() && !bean.getActionDisplayNew().isEmpty()) {
                            // An expired SMS package is checked before an expired voice package.
                            // The first string of the matching entry becomes the status; if
                            // neither key is present, the enabled text is shown.
                            List<String> voice_package_has_expired = bean.getActionDisplayNew().get("voice_package_has_expired");
                            List<String> package_has_expired = bean.getActionDisplayNew().get("package_has_expired");
                            if (null != package_has_expired && package_has_expired.size() > 0) {
                                String desc = package_has_expired.get(0);
                                tvStatus.setText(desc);
                            } else if (null != voice_package_has_expired && voice_package_has_expired.size() > 0) {
                                String desc = voice_package_has_expired.get(0);
                                tvStatus.setText(desc);
                            } else {
                                tvStatus.setText(mContext.getString(R.string.scene_push_message_open));
                            }
                        } else {
                            tvStatus.setText(mContext.getString(R.string.scene_push_message_open));
                        }
                        if (TextUtils.equals(bean.getActionExecutor(), "mobileVoiceSend")) {
                            tvTitle.setText(mContext.getString(R.string.scene_phone_notice));
                            sivIcon.setMainImage("res:///" + R.drawable.scene_action_phone);
                        } else {
                            tvTitle.setText(mContext.getString(R.string.scene_note_notice));
                            sivIcon.setMainImage("res:///" + R.drawable.scene_action_sms);
                        }
                    }

                    // Any status other than the enabled text, such as an expiry message, is drawn
                    // in red. The enabled text gets the normal secondary color.
                    if (!TextUtils.equals(mContext.getString(R.string.scene_push_message_open), tvStatus.getText().toString())) {
                        tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        tvStatus.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
                    }
                    tyOutline.setVisibility(View.GONE);
                    break;
                case TYPE_DELAY:
                    sivIcon.setMainImage(R.drawable.scene_delay);
                    sivIcon.setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                    // Delay values are read as strings. TimeTransferUtils splits the minutes into
                    // hours and minutes, and each non-zero part is appended with its unit. For
                    // example, hours 1, minutes 0 and seconds "30" build "1" + hour unit + "30" +
                    // second unit. When every part is zero, the status is empty.
                    Map<String, Object> delayExecutorProperty = bean.getExecutorProperty();
                    if (null != delayExecutorProperty) {
                        String minute = (String) delayExecutorProperty.get("minutes");
                        String second = (String) delayExecutorProperty.get("seconds");
                        StringBuilder statusBuilder = new StringBuilder();
                        final int[] hoursAndMinutes = new int[2];
                        TimeTransferUtils.minutesToHoursAndMinutes(minute, hoursAndMinutes);
                        // [hour, minute]
                        if (hoursAndMinutes[0] != 0) {
                            //append hour
                            statusBuilder.append(hoursAndMinutes[0]).append(mContext.getString(R.string.scene_time_unit_hour));
                        }
                        if (hoursAndMinutes[1] != 0) {
                            //append minute
                            statusBuilder.append(hoursAndMinutes[1]).append(mContext.getString(R.string.scene_time_unit_minute));
                        }
                        // Seconds are appended as the raw string unless empty or exactly "0". So
                        // "00" would still be shown.
                        if (!TextUtils.isEmpty(second) && !TextUtils.equals(second, "0")) {
                            //append second
                            statusBuilder.append(second).append(mContext.getString(R.string.scene_time_unit_second));
                        }
                        tvStatus.setText(statusBuilder);
                    }
                    tvTitle.setText(mContext.getString(R.string.scene_delay));
                    tyOutline.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Receives the tapped row's task and the position from its last bind.
     */
    public interface OnSceneTaskItemClickListener {
        void onItemClick(SceneTask task, int position);
    }

    /**
     * Returns null for a position at or past the end of the list. A negative position still
     * reaches get, which throws IndexOutOfBoundsException.
     */
    public SceneTask getBean(int position) {
        if (mData.size() > position) {
            return mData.get(position);
        } else {
            return null;
        }
    }
}
