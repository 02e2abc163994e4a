/*
 * Turns a list of recommended scene tasks into RecyclerView rows, each with an icon, a title, a
 * subtitle and an optional cart icon. onBindViewHolder picks what to show from the task's action
 * executor string. Devices and groups are looked up in TuyaHomeSdk's home data, scenes in
 * SceneCacheHelper, and push, call, SMS and delay tasks get fixed icons and strings. A click on
 * the cart icon is passed to RecommandListener with the task's product id. SpaceItemDecoration
 * adds a fixed gap under each row.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.SceneCacheHelper;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;

/**
 * 推荐任务列表
 */

public class RecommandTaskAdapter extends RecyclerView.Adapter<RecommandTaskAdapter.RecommandViewHolder> {

    public Context context;
    /**
     * The adapter's own list: setTasks copies into it and never keeps the caller's list.
     */
    public List<SceneTask> tasks;
    /**
     * Optional. It is null-checked when the cart icon is clicked, so it can be set or replaced
     * after rows are bound.
     */
    public RecommandListener listener;
    /**
     * Becomes true the first time a device task is bound with no matching device in the home data.
     * The adapter never sets it back to false, and callers read it through isFallbackIcon.
     */
    public boolean usingFallbackIcon = false;

    public RecommandTaskAdapter(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
    }

    public void setListener(RecommandListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the list and then copies any non-empty input, so null or empty input leaves zero
     * rows. The adapter does not notify itself here, so the caller must trigger the redraw.
     */
    public void setTasks(List<SceneTask> tasks) {
        this.tasks.clear();
        if (tasks!=null && !tasks.isEmpty())
            this.tasks.addAll(tasks);
    }

    @NonNull
    @Override
    public RecommandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.scene_item_recommand, parent, false);
        RecommandViewHolder recommandViewHolder = new RecommandViewHolder(v);
        return recommandViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommandViewHolder holder, int position) {
        final SceneTask task = tasks.get(position);
        // Holders are recycled, so the background, the cart icon and the subtitle are reset first.
        // Without this, a row could keep state from a different task type.
        holder.backgroundLayout.setBackgroundResource(R.drawable.scene_device_bg);
        holder.cartIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.VISIBLE);
        //device item
        if (TextUtils.equals("dpIssue", task.getActionExecutor())
                || TextUtils.equals("irIssue", task.getActionExecutor())
                || TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())
                || TextUtils.equals("irIssueVii", task.getActionExecutor())) {
            Map extraMap = task.getExtraProperty();
            // The cart icon appears only when the task carries a product id. The device branch
            // below hides it again if the device is already in the home.
            if (!TextUtils.isEmpty(task.getProductId())) {
                holder.cartIcon.setVisibility(View.VISIBLE);
                holder.cartIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onProductClick(task.getProductId());
                        }
                    }
                });
            }
            // A colour action (extra property "rgba") only shows the localized "colour: " label as
            // its subtitle.
            if (extraMap != null && extraMap.size() > 0 && extraMap.containsKey("rgba")) {
                holder.subtitleText.setText(context.getResources().getString(R.string.scene_color) + ": ");
            } else {
                Map<String, List<String>> actionDisplayNew = task.getActionDisplayNew();
                if (actionDisplayNew != null && actionDisplayNew.size() > 0) {
                    Set<Map.Entry<String, List<String>>> entrySet = actionDisplayNew.entrySet();
                    // setText runs for each entry whose list has at least two strings, so the last
                    // such entry wins. For example, ["Switch", "On"] gives "Switch:On", and
                    // ["Switch", ""] gives "Switch".
                    for (Map.Entry<String, List<String>> entry : entrySet) {
                        List<String> strings = entry.getValue();
                        if (strings != null && strings.size() > 1) {
                            if (!TextUtils.isEmpty(strings.get(1))) {
                                holder.subtitleText.setText(strings.get(0) + ":" + strings.get(1));
                            } else {
                                holder.subtitleText.setText(strings.get(0));
                            }
                        }
                    }
                    holder.subtitleText.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
            }
            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                // For group tasks the entity id is read as a numeric group id. Device tasks below
                // use it as a string.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                if (groupBean != null) {
                    if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                        holder.deviceIcon.setImageURI(Uri.parse(groupBean.getIconUrl()));
                    } else {
                        holder.deviceIcon.setImageResource(R.drawable.scene_control_device_big);
                    }
                    if (!TextUtils.isEmpty(groupBean.getName())) {
                        holder.titleText.setText(context.getResources().getString(R.string.group_item_flag) + ":" + groupBean.getName());
                    }

                    List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                    if (deviceBeans != null && deviceBeans.size() > 0) {
                        DeviceBean deviceBean = deviceBeans.get(0);
                        // The group's own icon and name come first. The first member device fills
                        // in only the ones the group left empty.
                        if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                            holder.deviceIcon.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                        }
                        if (TextUtils.isEmpty(groupBean.getName())) {
                            holder.titleText.setText(deviceBean.getName());
                        }
                    }
                }

            } else {
                // There are three icon sources, in order: the installed device's icon, then the
                // task's product picture, then a bundled drawable. The last two mean the device is
                // not in the home, so usingFallbackIcon is set.
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (device != null) {
                    holder.deviceIcon.setImageURI(Uri.parse(device.getIconUrl()));
                    holder.titleText.setText(task.getEntityName());
                    holder.cartIcon.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(task.getProductPic())) {
                    holder.deviceIcon.setImageURI(Uri.parse(task.getProductPic()));
                    holder.titleText.setText(task.getEntityName());
                    usingFallbackIcon = true;

                } else {
                    holder.deviceIcon.setImageURI(Uri.parse("res:///" + R.drawable.scene_control_device_big));
                    holder.titleText.setText(task.getEntityName());
                    usingFallbackIcon = true;
                }
            }
        } else if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
            // Any executor that starts with "rule" points at a scene or automation. A cached scene
            // supplies its background image and name, and its row drops the default background.
            SmartSceneBean sceneBean = SceneCacheHelper.getInstance().getSceneById(task.getEntityId());
            if (sceneBean != null) {
                holder.backgroundLayout.setBackground(null);
                holder.deviceIcon.setImageURI(Uri.parse(sceneBean.getBackground()));
                holder.titleText.setText(sceneBean.getName());

            } else {
                if (!TextUtils.isEmpty(task.getDevIcon())) {
                    holder.deviceIcon.setImageURI(Uri.parse(task.getDevIcon()));
                }
                holder.titleText.setText(task.getEntityName());
            }
            // Only these three rule executors set a subtitle: run scene, enable automation and
            // disable automation.
            if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                holder.subtitleText.setText(context.getString(R.string.ty_scene) + ":" + context.getString(R.string.ty_exe));
            } else if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
                holder.subtitleText.setText(context.getString(R.string.ty_automatic) + ":" + context.getString(R.string.ty_touch));

            } else if (TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
                holder.subtitleText.setText(context.getString(R.string.ty_automatic) + ":" + context.getString(R.string.ty_disable));
            }
        } else if (TextUtils.equals("appPushTrigger", task.getActionExecutor())
                || TextUtils.equals("mobileVoiceSend", task.getActionExecutor())
                || TextUtils.equals("smsSend", task.getActionExecutor())) {
            // Message, call and SMS actions use centered built-in icons instead of loaded images.
            if (TextUtils.equals("appPushTrigger", task.getActionExecutor())) {
                holder.deviceIcon.setImageResource(R.drawable.scene_action_message);
            } else if (TextUtils.equals("mobileVoiceSend", task.getActionExecutor())) {
                holder.deviceIcon.setImageResource(R.drawable.scene_action_phone);
            } else {
                holder.deviceIcon.setImageResource(R.drawable.scene_action_sms);

            }
            holder.deviceIcon.setScaleType(ImageView.ScaleType.CENTER);
            if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                holder.titleText.setText(this.context.getString(R.string.scene_push_message_phone));
                holder.subtitleText.setText(context.getString(R.string.scene_push_message_open));
            } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend") || TextUtils.equals(task.getActionExecutor(), "smsSend")) {

                if (task.getActionDisplayNew() != null && !task.getActionDisplayNew().isEmpty()) {
                    // The voice-call or SMS subtitle is the first string under the
                    // "package_has_expired" key. If that key is absent or empty, the generic open
                    // text is shown.
                    List<String> list = task.getActionDisplayNew().get("package_has_expired");
                    if (list != null && list.size() > 0) {
                        String phone = list.get(0);
                        holder.subtitleText.setText(phone);
                    } else {
                        holder.subtitleText.setText(context.getString(R.string.scene_push_message_open));
                    }
                } else {
                    holder.subtitleText.setText(context.getString(R.string.scene_push_message_open));
                }

                // Calls and SMS share one subtitle path and differ only in the title string.
                holder.titleText.setText(context.getString(TextUtils.equals(task.getActionExecutor(), "smsSend") ? R.string.scene_note_notice : R.string.scene_phone_notice));

            }
        } else if (TextUtils.equals("delay", task.getActionExecutor())) {
            holder.deviceIcon.setImageResource(R.drawable.scene_delay_big);
            holder.deviceIcon.setScaleType(ImageView.ScaleType.CENTER);
            holder.titleText.setText(context.getString(R.string.scene_delay));
            // Delay amounts are read from the executor properties as strings under "minutes" and
            // "seconds". With no property map, the subtitle is not updated.
            Map extraMap = task.getExecutorProperty();
            if (extraMap != null) {
                String time = (String) extraMap.get("minutes");
                String second = (String) extraMap.get("seconds");
                // result[0]: hours, result[1]: minutes
                int[] result = new int[2];
                // For example, if result comes back as {1, 30} and seconds is "0", the subtitle is
                // "1" plus the hour unit and "30" plus the minute unit. A zero part is left out.
                TimeTransferUtils.minutesToHoursAndMinutes(time, result);
                StringBuilder builder = new StringBuilder();
                if (result[0] != 0) {
                    builder.append(result[0]).append(context.getString(R.string.scene_time_unit_hour));
                }

                if (result[1] != 0) {
                    builder.append(result[1]).append(context.getString(R.string.scene_time_unit_minute));
                }

                // Seconds are appended as given, unless they are empty or exactly "0".
                if (!TextUtils.isEmpty(second) && !TextUtils.equals(second, "0")) {
                    builder.append(second).append(context.getString(R.string.scene_time_unit_second));
                }

                holder.subtitleText.setText(builder);
            }
        } else {
            // Unknown executors get an empty image URI and empty texts, so no recycled content is
            // left showing.
            holder.deviceIcon.setImageURI("");
            holder.titleText.setText("");
            holder.subtitleText.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Reports whether any device row so far has needed a product picture or the bundled drawable.
     */
    public boolean isFallbackIcon() {
        return usingFallbackIcon;
    }

    public static class RecommandViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView deviceIcon;
        public SimpleDraweeView cartIcon;
        public TextView titleText;
        public TextView subtitleText;
        public RelativeLayout backgroundLayout;

        public RecommandViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device);
            cartIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cart);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sdv_back);
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int bottomSpace;

        public SpaceItemDecoration(Context context, int bottomSpace) {
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, so rows are spaced vertically with no side or top
            // gaps.
            outRect.bottom = bottomSpace;
        }
    }

    public interface RecommandListener {
        void onProductClick(String productId);
    }
}
