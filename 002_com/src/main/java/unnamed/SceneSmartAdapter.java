/*
 * RecyclerView delegate that renders automation scene cards. It claims SmartSceneBean items
 * flagged as smart scenes, inflates scene_list_smart_item and binds each one through
 * SmartSceneViewHolder. The holder paints the background image, a cover colour with a fade to
 * transparent, the title, the device count and the switch state. It also fills up to four icon
 * slots in this order: conditions, one arrow, then actions. Scenes with a geofence condition are
 * dimmed and made unclickable unless the account is foreign. Taps reach
 * OnCreateByTemplateItemListener with the bean read back from the tapped view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;

public class SceneSmartAdapter extends SceneUIDelegate {

    /**
     * Passed to every holder; it may be null, which the click handler checks.
     */
    public OnCreateByTemplateItemListener listener;

    public SceneSmartAdapter(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener listener) {
        super(context, inflater);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        // Being a SmartSceneBean is not enough: items whose isSmartScene() is false are not
        // claimed by this delegate.
        return items.get(position) instanceof SmartSceneBean && ((SmartSceneBean) items.get(position)).isSmartScene();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SmartSceneViewHolder(inflater.inflate(R.layout.scene_list_smart_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The base bind runs first; the cast below relies on isForViewType having routed only
        // SmartSceneBean items here.
        super.onBindViewHolder(items, position, holder, payloads);
        SmartSceneViewHolder smartSceneViewHolder = (SmartSceneViewHolder) holder;
        smartSceneViewHolder.bind(context, position, (SmartSceneBean) items.get(position));
    }

    /**
     * Holds the view references of one card, so that rebinding a recycled card only sets values.
     */
    public static class SmartSceneViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView backgroundView;
        public View colorView;
        public View gradientView;

        public ImageView moreButton;
        public TextView titleView;
        public TextView deviceNumView;
        public ImageView switchView;

        public RelativeLayout slotLayout1;
        public SimpleDraweeView slotImage1;
        public RelativeLayout slotLayout2;
        public SimpleDraweeView slotImage2;
        public RelativeLayout slotLayout3;
        public SimpleDraweeView slotImage3;
        public RelativeLayout slotLayout4;
        public SimpleDraweeView slotImage4;

        public AnimCardView cardView;
        public ImageView addButton;

        public OnCreateByTemplateItemListener listener;

        /**
         * The listener is stored before binding because clickListener reads it on every tap.
         */
        public SmartSceneViewHolder(View itemView, OnCreateByTemplateItemListener listener) {
            super(itemView);
            this.listener = listener;
            backgroundView = itemView.findViewById(R.id.scene_bg);
            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            moreButton = itemView.findViewById(R.id.iv_more);
            titleView = itemView.findViewById(R.id.tv_title);
            deviceNumView = itemView.findViewById(R.id.tv_device_num);
            switchView = itemView.findViewById(R.id.iv_switch);
            RecyclerView deviceList = itemView.findViewById(R.id.rv_condition);
            cardView = itemView.findViewById(R.id.itemLay);
            ImageView mTimeImg = itemView.findViewById(R.id.iv_count_down);
            addButton = itemView.findViewById(R.id.iv_recomand_add);

            slotLayout1 = itemView.findViewById(R.id.rl_1);
            slotImage1 = itemView.findViewById(R.id.sdv_device_1);

            slotLayout2 = itemView.findViewById(R.id.rl_2);
            slotImage2 = itemView.findViewById(R.id.sdv_device_2);

            slotLayout3 = itemView.findViewById(R.id.rl_3);
            slotImage3 = itemView.findViewById(R.id.sdv_device_3);

            slotLayout4 = itemView.findViewById(R.id.rl_4);
            slotImage4 = itemView.findViewById(R.id.sdv_device_4);
        }

        /**
         * Slots are filled in this order: conditions, then one arrow slot, then tasks, capped at
         * four. Example: 2 conditions and 3 tasks give 2+3+1=6, capped to 4, so slots 0 and 1 are
         * conditions, slot 2 is the arrow and slot 3 is task 3-2-1=0. With no conditions and no
         * tasks, only slot 0 is shown, as the arrow.
         */
        public static void bindDeviceSlots(RelativeLayout[] slotLayouts, SimpleDraweeView[] slotViews, List<SceneCondition> sceneConditions, List<SceneTask> sceneTasks, int[] colors) {
            // Null lists count as zero entries.
            int slotTotalNum = 0;
            if (sceneConditions != null) {
                slotTotalNum += sceneConditions.size();
            }
            if (sceneTasks != null) {
                slotTotalNum += sceneTasks.size();
            }
            // 增加箭头
            slotTotalNum += 1;

            // Only four slot views exist, so anything past the fourth entry is dropped.
            if (slotTotalNum > 4) {
                slotTotalNum = 4;
            }

            for (int i = 0; i < slotTotalNum; i++) {
                // Background and scale type are reset on each pass because holders are recycled,
                // and the arrow branch clears both.
                slotLayouts[i].setBackgroundResource(com.tuya.smart.scene.R.drawable.scene_device_bg);
                slotViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Slot indices below the condition count show conditions.
                if ((sceneConditions != null && !sceneConditions.isEmpty()) && i < sceneConditions.size()) {
                    SceneCondition condition = sceneConditions.get(i);

                    // Entity types 1, 11, 9, 13 and 7 with an entity id are drawn from the cached
                    // device's icon. If the device is not cached, a generic device icon is used.
                    if ((condition.getEntityType() == 1 || condition.getEntityType() == 11
                            || condition.getEntityType() == 9
                            || condition.getEntityType() == 13
                            || condition.getEntityType() == 7)
                            && !TextUtils.isEmpty(condition.getEntityId())) {
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
                        if (deviceBean != null) {
                            slotViews[i].setImageURI(Uri.parse(deviceBean.getIconUrl()));
                        } else {
                            slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_control_device);
                        }
                    } else if (condition.getEntityType() == 6) {
                        // Type 6 gets the timer icon and type 10 the geofence icon. Other types
                        // use their own icon URL, or a default icon when that URL is empty.
                        slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_timer);
                    } else if (10 == condition.getEntityType()) {
                        slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_geofence_location);
                    } else if (!TextUtils.isEmpty(condition.getIconUrl())) {
                        slotViews[i].setImageURI(Uri.parse(condition.getIconUrl()));
                    } else {
                        slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_condition_default);
                    }
                } else if (((sceneConditions != null && !sceneConditions.isEmpty()) && i == sceneConditions.size())
                        || (((sceneConditions == null || sceneConditions.isEmpty()) && i == 0))) {

                    // Reached when i equals the condition count, or when i is 0 and there are no
                    // conditions. The arrow is drawn centred with no slot background.
                    slotViews[i].setImageResource(R.drawable.scene_smart_arrow);
                    slotLayouts[i].setBackground(null);
                    slotViews[i].setScaleType(ImageView.ScaleType.CENTER);

                } else if (sceneTasks != null && !sceneTasks.isEmpty()) {
                    // The task index subtracts the conditions and one more for the arrow slot that
                    // precedes the tasks.
                    int index = 0;
                    if (sceneConditions != null && !sceneConditions.isEmpty()) {
                        index += sceneConditions.size();
                    }
                    SceneTask sceneTask = sceneTasks.get(i - index - 1);

                    // Device, IR and group data-point executors are drawn from the cached device
                    // or group icon.
                    if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor())
                            || TextUtils.equals("irIssue", sceneTask.getActionExecutor())
                            || TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())
                            || TextUtils.equals("irIssueVii", sceneTask.getActionExecutor())) {
                        if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                            // Group task entity ids must be numeric for Long.parseLong.
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                            if (groupBean != null) {
                                if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                    slotViews[i].setImageURI(Uri.parse(groupBean.getIconUrl()));
                                } else {
                                    slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_control_device);
                                }

                                // When the group has no icon of its own, its first device's icon
                                // replaces the placeholder set just above.
                                List<DeviceBean> deviceList = groupBean.getDeviceBeans();
                                if (deviceList != null && deviceList.size() > 0) {
                                    DeviceBean deviceBean = deviceList.get(0);
                                    if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                        slotViews[i].setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                    }
                                }
                            }
                        } else {
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                            if (deviceBean != null) {
                                slotViews[i].setImageURI(Uri.parse(deviceBean.getIconUrl()));
                            } else {
                                slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_control_device);
                            }
                        }
                    } else if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && sceneTask.getActionExecutor().startsWith("rule")) {
                        // Executors starting with "rule" link to other scenes: "ruleTrigger" shows
                        // the manual icon and the rest show the smart icon.
                        if (TextUtils.equals("ruleTrigger", sceneTask.getActionExecutor())) {
                            slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_manual);
                        } else {
                            slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_smart);
                        }
                    } else if (TextUtils.equals("appPushTrigger", sceneTask.getActionExecutor()) || TextUtils.equals("mobileVoiceSend", sceneTask.getActionExecutor())
                            || TextUtils.equals("smsSend", sceneTask.getActionExecutor())) {
                        // Push, voice and SMS notifications share one icon.
                        slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_push);
                    } else if (TextUtils.equals("delay", sceneTask.getActionExecutor())) {
                        slotViews[i].setImageResource(com.tuya.smart.scene.R.drawable.scene_delay);
                    } else {
                        // Unknown executors get an empty URI, which clears any image left from a
                        // recycled binding.
                        slotViews[i].setImageURI("");
                    }
                }
                // Visibility is set on each pass because the loop below may have hidden this slot
                // in an earlier binding.
                slotLayouts[i].setVisibility(View.VISIBLE);
            }

            // 刷新 View 始终有 4 个，不够的设置为 GONE
            for (int i = slotTotalNum; i < 4; i++) {
                // Slots from slotTotalNum up to 3 are hidden; with four entries or more, this loop
                // does nothing.
                slotLayouts[i].setVisibility(View.GONE);
            }
        }

        public void bind(Context context, int position, SmartSceneBean bean) {
            // The bean is stored on all three clickable views so that clickListener can read it
            // back from whichever one is tapped.
            cardView.setTag(bean);
            moreButton.setTag(bean);
            addButton.setTag(bean);

            if (!TextUtils.isEmpty(bean.getBackground())) {
                Uri uri = Uri.parse(bean.getBackground());
                backgroundView.setImageURI(uri);
            } else {
                // An explicit null clears any background left by an earlier binding of this
                // recycled holder.
                backgroundView.setImageURI((Uri) null);
            }
            String color;
            // The cover colour is stored as hex without '#'; when it is missing, the fixed default
            // is used. A malformed value makes Color.parseColor throw IllegalArgumentException.
            if (TextUtils.isEmpty(bean.getCoverColor())) {
                color = "#" + "63A993";
            } else {
                color = "#" + bean.getCoverColor();
            }

            colorView.setBackgroundColor(Color.parseColor(color));
            int[] colors = new int[2];
            colors[0] = Color.parseColor(color);
            // The gradient fades left to right from the cover colour to transparent.
            colors[1] = context.getResources().getColor(com.tuya.smart.scene.R.color.transparent);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientView.setBackground(gradientDrawable);

            // Recommended scenes hide the switch and the more button and show the add button;
            // other scenes show the reverse.
            switchView.setVisibility(bean.isRecommended() ? View.GONE : View.VISIBLE);
            if (bean.isRecommended()) {
                moreButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
            }
            titleView.setText(bean.getName());
            // The count is substituted by a plain replace of "%s", not by format, so the string
            // resource is read as literal text.
            deviceNumView.setText(context.getString(R.string._device).replace("%s", String.valueOf(bean.getDeviceNum())));

            if (bean.isEnabled()) {
                switchView.setImageResource(R.drawable.scene_switch_on);
            } else {
                switchView.setImageResource(R.drawable.scene_switch_off);
            }

            // The four slots are packed into arrays in on-screen order, which bindDeviceSlots
            // indexes from 0 to 3.
            RelativeLayout[] slotLayouts = new RelativeLayout[4];
            slotLayouts[0] = slotLayout1;
            slotLayouts[1] = slotLayout2;
            slotLayouts[2] = slotLayout3;
            slotLayouts[3] = slotLayout4;

            SimpleDraweeView[] slotViews = new SimpleDraweeView[4];
            slotViews[0] = slotImage1;
            slotViews[1] = slotImage2;
            slotViews[2] = slotImage3;
            slotViews[3] = slotImage4;

            bindDeviceSlots(slotLayouts, slotViews, bean.getConditions(), bean.getActions(), colors);
            // 当场景包含地理位置时，如果是国内账号，全部变灰
            boolean hasLocalCondition = SceneDisplayUtil.hasGeofenceCondition(bean.getConditions());
            // 当场景包含地理位置时，如果是国外账号，需要可见
            itemView.setAlpha((hasLocalCondition && !PhoneCodeUtil.isForeignAccount()) ? 0.6f : 1.0f);

            // The same listener serves all three views and tells them apart by view id.
            ViewUtil.preventRepeatedClick(cardView, clickListener);
            ViewUtil.preventRepeatedClick(moreButton, clickListener);
            ViewUtil.preventRepeatedClick(addButton, clickListener);

            // Uses the same test as the alpha, so a dimmed card ignores taps on the card, more,
            // add and switch views.
            cardView.setClickable((hasLocalCondition && !PhoneCodeUtil.isForeignAccount()) ? false : true);
            moreButton.setClickable((hasLocalCondition && !PhoneCodeUtil.isForeignAccount()) ? false : true);
            addButton.setClickable((hasLocalCondition && !PhoneCodeUtil.isForeignAccount()) ? false : true);
            switchView.setClickable((hasLocalCondition && !PhoneCodeUtil.isForeignAccount()) ? false : true);
        }

        /**
         * Card taps go to onRecommendClick with 0 as the first argument. Taps on more or add both
         * go to onSmartEditClick. In each case the bean comes from the tag set in bind.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == cardView.getId()) {
                    if (listener != null) {
                        SmartSceneBean sceneUIItem = (SmartSceneBean) view.getTag();
                        listener.onRecommendClick(0, sceneUIItem);
                    }
                } else if (view.getId() == moreButton.getId() || view.getId() == addButton.getId()) {
                    if (listener != null) {
                        SmartSceneBean sceneUIItem = (SmartSceneBean) view.getTag();
                        listener.onSmartEditClick(sceneUIItem);
                    }
                }
            }
        };
    }
}
