/*
 * Renders a list of scene action tasks as rows in a RecyclerView. For each row, onBindViewHolder
 * sorts the task's action executor string into a numeric action type and a device-group flag, then
 * passes both to DeviceTaskViewHolder.bindTask. bindTask first resets the recycled row's views,
 * then fills in the title, status and icon for that type. Device, group, room and scene details
 * are looked up through TuyaHomeSdk and SceneCacheHelper. The adapter's actionType and
 * deviceGroupFlag fields are scratch values that each bind overwrites, so they only reflect the
 * most recently bound row.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ColorHexUtils;
import unnamed.DeviceOnlineChecker;
import unnamed.SceneCacheHelper;
import unnamed.SceneDisplayUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;

/**
 * Holds its own task list and shows one row per SceneTask; a row click is reported with the task
 * and the position it was bound at.
 */
public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.DeviceTaskViewHolder> {
    public Context context;
    /**
     * Created once in the constructor and only changed in place, so it never becomes null through
     * the shown code.
     */
    public List<SceneTask> taskList;
    public final LayoutInflater inflater;
    public OnSceneTaskItemClickListener itemClickListener;
    //任务类型：普通、自动化、消息、延时、短信
    private final int actionType_normal = 0;
    private final int actionType_automation = 1;
    private final int actionType_message = 2;
    private final int actionType_delay = 3;
    private final int actionType_sms = 4;
    /**
     * Overwritten at the start of every onBindViewHolder call before it is read, so it carries no
     * state between rows.
     */
    public int actionType = 0;
    /**
     * Set again on every bind; it is true only for "deviceGroupDpIssue" tasks.
     */
    public boolean deviceGroupFlag = false;


    public SceneDeviceTaskAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.taskList = new ArrayList<>();
    }

    /**
     * Copies the given elements into the owned list; a null argument makes addAll throw after the
     * list has already been cleared. The RecyclerView is not notified here.
     */
    public void setTasks(List<SceneTask> tasks) {
        taskList.clear();
        taskList.addAll(tasks);
    }

    public void setItemClickListener(OnSceneTaskItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public DeviceTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent so the item gets the right layout params, with attachToRoot false because
        // RecyclerView attaches the view itself.
        return new DeviceTaskViewHolder(inflater.inflate(R.layout.scene_recycle_item_device_task, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceTaskViewHolder holder, final int position) {
        // Checks run in order, and the "rule" prefix test comes first, so "ruleTrigger",
        // "ruleEnable" and "ruleDisable" all become type 1. For example, "smsSend" becomes 4 and
        // "irIssue" becomes 0.
        final SceneTask task = taskList.get(position);
        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
            actionType = actionType_automation;
        } else if (TextUtils.equals("appPushTrigger", task.getActionExecutor())
                || TextUtils.equals("mobileVoiceSend", task.getActionExecutor())) {
            actionType = actionType_message;
        } else if (TextUtils.equals("smsSend", task.getActionExecutor())) {
            actionType = actionType_sms;
        } else if (TextUtils.equals("delay", task.getActionExecutor())) {
            actionType = actionType_delay;
        } else if (TextUtils.equals("dpIssue", task.getActionExecutor())
                || TextUtils.equals("irIssue", task.getActionExecutor())
                || TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())
                || TextUtils.equals("irIssueVii", task.getActionExecutor())) {
            actionType = actionType_normal;
        } else {
            //不支持的任务类型
            actionType = -1;
        }

        // A group task is still type 0; this flag tells bindTask to resolve the entity id as a
        // group instead of a device.
        if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
            deviceGroupFlag = true;
        } else {
            deviceGroupFlag = false;
        }
        holder.bindTask(task, deviceGroupFlag, actionType, context);

        // The callback is called without a null check, so setItemClickListener must be called
        // before any row can be clicked.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(task, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Returns 0 if the list is null.
        return taskList == null ? 0 : taskList.size();
    }

    /**
     * Returns null for any position at or past the end of the list; a negative position still
     * reaches get and throws.
     */
    public SceneTask getTask(int postion) {
        if (taskList.size() > postion) {
            return taskList.get(postion);
        }
        return null;
    }

    public interface OnSceneTaskItemClickListener {
        void onItemClick(SceneTask task, int postion);
    }

    /**
     * Looks up the child views once per inflated row; bindTask then reuses them for every task the
     * row shows.
     */
    public static class DeviceTaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, statusView, outlineView;
        public SimpleDraweeView iconView;
        public ImageView circleView;
        public View rootView;
        private final ImageView.ScaleType defaultScaleType;

        public DeviceTaskViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            outlineView = itemView.findViewById(R.id.ty_outline);
            statusView = itemView.findViewById(R.id.tv_status);
            iconView = itemView.findViewById(R.id.iv_icon);
            // Saved so bindTask can restore it, because delay, message and SMS rows switch the
            // icon to CENTER and recycled rows would otherwise keep that setting.
            defaultScaleType = iconView.getScaleType();
            circleView = itemView.findViewById(R.id.img_circle);

        }

        public void bindTask(SceneTask task, boolean deviceGroupFlag, int actionType, Context context) {
            // Because rows are recycled, every bind restores the background, scale type,
            // visibility, text colour and alpha first; each case below then changes only what
            // differs for its type.
            iconView.setBackgroundResource(R.color.white);
            iconView.setScaleType(defaultScaleType);
            statusView.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.GONE);
            statusView.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
            rootView.setAlpha(1f);
            switch (actionType) {
                // Unsupported executors show an empty row instead of whatever the recycled view
                // last displayed.
                case -1:
                    titleView.setText("");
                    outlineView.setVisibility(View.GONE);
                    statusView.setText("");
                    iconView.setImageURI("");
                    break;
                case 0:
                    //普通设备控制
                    boolean isOnline = true;
                    String title = "";
                    DeviceBean deviceBean = null;
                    Map<String, Object> hsbMap = task.getExtraProperty();
                    // When the task carries an "rgba" extra property, the status shows the colour
                    // label and the circle is tinted with the parsed colour; actionDisplayNew is
                    // ignored in this case.
                    if (hsbMap != null && hsbMap.size() > 0 && hsbMap.containsKey("rgba")) {
                        statusView.setText(context.getResources().getString(R.string.scene_color) + ": ");
                        circleView.setVisibility(View.VISIBLE);
                        String colorHsb = ColorHexUtils.parseColor(String.valueOf(hsbMap.get("rgba"))) + "";
                        int iconColor = ColorHexUtils.parseColor(String.valueOf(hsbMap.get("rgba")));
                        circleView.setColorFilter(iconColor);

                    } else {
                        // Each entry with at least two values overwrites the status, so the last
                        // such entry in the map's iteration order wins. For example, ["Switch",
                        // "On"] gives "Switch:On" and ["Switch", ""] gives "Switch".
                        Map<String, List<String>> actionDisplayMap = task.getActionDisplayNew();
                        if (actionDisplayMap != null && actionDisplayMap.size() > 0) {
                            for (Map.Entry<String, List<String>> entry : actionDisplayMap.entrySet()) {
                                List<String> actionDisplay = entry.getValue();
                                if (actionDisplay != null && actionDisplay.size() > 1) {
                                    if (!TextUtils.isEmpty(actionDisplay.get(1))) {
                                        statusView.setText(actionDisplay.get(0) + ":" + actionDisplay.get(1));
                                    } else {
                                        statusView.setText(actionDisplay.get(0));
                                    }
                                }
                            }
                            statusView.setVisibility(View.VISIBLE);
                        } else {
                            statusView.setVisibility(View.GONE);
                        }

                    }
                    if (deviceGroupFlag) {
                        // For groups the entity id must be numeric; otherwise parseLong throws
                        // NumberFormatException.
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                        if (groupBean != null) {
                            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                iconView.setImageURI(Uri.parse(groupBean.getIconUrl()));
                            } else {
                                iconView.setImageResource(R.drawable.scene_mist_icon_qt);
                            }
                            if (!TextUtils.isEmpty(groupBean.getName())) {
                                title = context.getResources().getString(R.string.group_item_flag) + ":" + groupBean.getName();
                                titleView.setText(title);
                            }
                            // The group's first device supplies the icon and name only when the
                            // group itself has none.
                            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                            if (deviceBeans != null && deviceBeans.size() > 0) {
                                deviceBean = deviceBeans.get(0);
                                if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                    iconView.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                }
                                if (TextUtils.isEmpty(groupBean.getName())) {
                                    title = deviceBean.getName();
                                    titleView.setText(title);
                                }
                            }

                            List<GroupBean> groupBeanList = new ArrayList<>();
                            groupBeanList.add(groupBean);
                            // Appends the group's first room in brackets to whatever title is
                            // already set, giving "<group flag>:<name>[<room>]".
                            List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).queryRoomInfoByGroup(groupBeanList);
                            if (roomBeans.size() > 0) {
                                RoomBean roomBean = roomBeans.get(0);
                                title = titleView.getText().toString() + "[" + roomBean.getName() + "]";
                                titleView.setText(title);
                            }
                        } else {
                            // If the group is not found, the row falls back to the name stored on
                            // the task and a generic icon.
                            titleView.setText(task.getEntityName());
                            iconView.setImageResource(R.drawable.scene_mist_icon_qt);
                        }
                        outlineView.setVisibility(View.GONE);
                    } else {
                        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                        if (deviceBean != null) {
                            // BLE mesh devices are checked through DeviceOnlineChecker; all other
                            // devices use the online state held on the bean.
                            if (deviceBean.isBleMesh()) {
                                isOnline = DeviceOnlineChecker.isDeviceOnline(deviceBean);
                            } else {
                                isOnline = deviceBean.getIsOnline();
                            }
                            title = deviceBean.getName();
                            titleView.setText(title);
                            iconView.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                            String sceneRed = "";
                            // Plain BLE mesh devices that are not SIG mesh get the
                            // gateway-not-connected text; every other device gets the generic
                            // offline text. The text is shown only when isOnline is false.
                            if (deviceBean.isBleMesh()&&!deviceBean.isSigMesh()) {
                                sceneRed = context.getString(R.string.ty_mesh_ble_not_cnnct_gw);
                            } else {
                                sceneRed = context.getString(R.string.ty_smart_scene_device_offline);
                            }
                            outlineView.setText(sceneRed);
                            List<DeviceBean> deviceBeans = new ArrayList<>();
                            deviceBeans.add(deviceBean);
                            // Same room lookup as for groups: the title becomes "<device
                            // name>[<room>]" when a room is found.
                            List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).queryRoomInfoByDevice(deviceBeans);
                            if (roomBeans.size() > 0) {
                                RoomBean roomBean = roomBeans.get(0);
                                title = titleView.getText().toString() + "[" + roomBean.getName() + "]";
                                titleView.setText(title);
                            }
                        } else {
                            // A device missing from the SDK cache is dimmed to 0.4 alpha, and
                            // isOnline is forced true so the offline label stays hidden.
                            titleView.setText(task.getEntityName());
                            iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_control_device));
                            rootView.setAlpha(0.4f);

                            isOnline = true;
                        }

                        outlineView.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                    }
                    break;
                case 1:
                    //执行自动化
                    SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneById(task.getEntityId());
                    if (smartSceneBean != null) {
                        titleView.setText(smartSceneBean.getName());
                    } else {
                        titleView.setText(task.getEntityName());
                    }

                    // The status text and icon depend on the rule executor: trigger runs a scene,
                    // while enable and disable toggle an automation.
                    if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                        statusView.setText(context.getString(R.string.ty_scene) + ":" + context.getString(R.string.ty_exe));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_manual));
                    } else if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
                        statusView.setText(context.getString(R.string.ty_automatic) + ":" + context.getString(R.string.ty_touch));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
                    } else if (TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
                        statusView.setText(context.getString(R.string.ty_automatic) + ":" + context.getString(R.string.ty_disable));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
                    }
                    outlineView.setVisibility(View.GONE);
                    break;
                case 2:
                    //推送手机和短信
                case 4:
                    // Type 2 falls through to share this branch with type 4, so push, voice and
                    // SMS tasks are all drawn here.
                    iconView.setScaleType(ImageView.ScaleType.CENTER);
                    if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                        titleView.setText(context.getString(R.string.scene_push_message_phone));
                        statusView.setText(context.getString(R.string.scene_push_message_open));
                        iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_message));
                    } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend") || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                        if (task.getActionDisplayNew() != null && !task.getActionDisplayNew().isEmpty()) {
                            // "package_has_expired" is checked before "voice_package_has_expired";
                            // if neither has a value, the default push-open text is shown.
                            List<String> voice_package_has_expired = task.getActionDisplayNew().get("voice_package_has_expired");
                            List<String> showValue = task.getActionDisplayNew().get("package_has_expired");
                            if (showValue != null && showValue.size() > 0) {
                                String show = showValue.get(0);
                                statusView.setText(show);
                            } else if (voice_package_has_expired != null && voice_package_has_expired.size() > 0) {
                                String show = voice_package_has_expired.get(0);
                                statusView.setText(show);
                            } else {
                                statusView.setText(context.getString(R.string.scene_push_message_open));
                            }
                        } else {
                            statusView.setText(context.getString(R.string.scene_push_message_open));
                        }
                        // Voice and SMS share the same status logic and differ only in their title
                        // and icon.
                        if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            titleView.setText(context.getString(R.string.scene_phone_notice));
                            iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_phone));
                        } else {
                            titleView.setText(context.getString(R.string.scene_note_notice));
                            iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_sms));
                        }
                    }
                    // Any status other than the default push-open text, such as an expiry message
                    // from actionDisplayNew, is drawn in red.
                    if (!TextUtils.equals(context.getString(R.string.scene_push_message_open), statusView.getText().toString())) {
                        statusView.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
                    }
                    outlineView.setVisibility(View.GONE);
                    break;
                case 3:
                    //延时任务
                    iconView.setImageResource(R.drawable.scene_delay);
                    iconView.setScaleType(ImageView.ScaleType.CENTER);
                    Map<String, Object> value = task.getExecutorProperty();
                    if (value != null) {
                        // Both values are cast to String, so a non-string value under either key
                        // throws ClassCastException.
                        String minutes = (String) value.get("minutes");
                        String seconds = (String) value.get("seconds");

                        StringBuilder builder = new StringBuilder();

                        // results[0] 为小时，results[1] 为分钟
                        int[] results = new int[2];
                        // Fills results in place; the two-element array must exist before the
                        // call.
                        TimeTransferUtils.minutesToHoursAndMinutes(minutes, results);

                        int hour = results[0];
                        int minute = results[1];
                        // A zero unit is skipped. For example, hour 1, minute 30 and seconds "5"
                        // give "1" + hour unit + "30" + minute unit + "5" + second unit.
                        if (hour != 0) {
                            builder.append(hour).append(context.getString(R.string.scene_time_unit_hour));
                        }
                        if (minute != 0) {
                            builder.append(minute).append(context.getString(R.string.scene_time_unit_minute));
                        }
                        // Seconds that are empty or exactly "0" are left out, so a task whose
                        // parts are all zero shows an empty status.
                        if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {
                            builder.append(seconds).append(context.getString(R.string.scene_time_unit_second));
                        }
                        statusView.setText(builder);
                    }
                    // The title is always the delay label, even when executorProperty is null and
                    // the status keeps the empty default.
                    titleView.setText(context.getString(R.string.scene_delay));
                    outlineView.setVisibility(View.GONE);
                    break;

            }


        }
    }


}
