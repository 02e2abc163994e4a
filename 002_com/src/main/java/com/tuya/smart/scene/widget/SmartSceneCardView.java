/*
 * Binds one smart-scene card in a list. setData takes the SmartSceneBean from its wrapper and
 * paints the background and cover tint through setCardBackground. It then sets the title, the
 * action count and the switch state, and fills up to four StatusImageView slots through
 * setDeviceView, which picks each icon with the setDeviceImage overloads. Taps on the card, the
 * more icon, the recommend-add icon and the switch go to the OnSmartClickListener, so that
 * listener must be set for taps to have any effect. The switch handler flips the bean's enabled
 * flag itself, repaints, and then notifies the listener. Scenes with a geofencing condition are
 * dimmed and made unclickable while CountryUtils.isForeign() is false.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.util.ActionUtil;
import com.tuya.smart.scene.widget.interfaces.OnSmartClickListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;
import java.util.Locale;

public class SmartSceneCardView extends FrameLayout {

    /**
     * Number of icon slots on the card, matching sivDevice1 to sivDevice4. setDeviceView never
     * shows more than this, and the arrow between conditions and actions counts as one slot.
     */
    private static final int URISIZEMAX = 4;
    private View mLlTitle;
    private TextView tvTitle;
    private TextView tvActionNum;
    private ImageView ivMore;
    private View mLlDevContainer;
    private ImageView ivSwitch;

    private StatusImageView sivDevice1;
    private StatusImageView sivDevice2;
    private StatusImageView sivDevice3;
    private StatusImageView sivDevice4;

    private AnimCardView itemLay;
    private ImageView ivRecomandAdd;
    private ImageView ivCountDown;

    private OnSmartClickListener mOnSmartClickListener;
    private Context mContext;
    private SimpleDraweeView sceneBg;
    private View viewColor;
    private View viewGradient;

    public SmartSceneCardView(Context context) {
        this(context, null);
    }

    public SmartSceneCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartSceneCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is attached to this view, so every findViewById below depends on this inflate
        // having run first.
        View rootView = LayoutInflater.from(context).inflate(R.layout.scene_widget_list_smart_item, this, true);

        sceneBg = rootView.findViewById(R.id.scene_bg);
        viewColor = rootView.findViewById(R.id.view_color);
        viewGradient = rootView.findViewById(R.id.view_gradient);

        ivMore = rootView.findViewById(R.id.iv_more);

        mLlTitle = rootView.findViewById(R.id.ll_title);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvActionNum = rootView.findViewById(R.id.tv_action_num);

        ivSwitch = rootView.findViewById(R.id.iv_switch);
        itemLay = rootView.findViewById(R.id.itemLay);

        ivCountDown = rootView.findViewById(R.id.iv_count_down);
        ivRecomandAdd = rootView.findViewById(R.id.iv_recomand_add);

        mLlDevContainer = rootView.findViewById(R.id.ll_dev_container);

        sivDevice1 = rootView.findViewById(R.id.siv_dev_1);
        sivDevice2 = rootView.findViewById(R.id.siv_dev_2);
        sivDevice3 = rootView.findViewById(R.id.siv_dev_3);
        sivDevice4 = rootView.findViewById(R.id.siv_dev_4);
    }

    public void setOnSmartClickListener(OnSmartClickListener onSmartClickListener) {
        mOnSmartClickListener = onSmartClickListener;
    }

    /**
     * Installs all click listeners, replacing those from any earlier call. A wrapper whose bean is
     * null returns at once and leaves the card, and its old listeners, as they were.
     */
    public void setData(final SmartSceneBeanWrapper sceneBeanWrapper) {
        SmartSceneBean bean = sceneBeanWrapper.getSmartSceneBean();
        if (bean == null) {
            return;
        }
        // 背景
        setCardBackground(bean);

        // Recommended cards show no switch, and the add icon takes the place of the more icon.
        ivSwitch.setVisibility(bean.isRecommended() ? View.GONE : View.VISIBLE);

        if (bean.isRecommended()) {
            ivMore.setVisibility(GONE);
            ivRecomandAdd.setVisibility(VISIBLE);
        } else {
            ivRecomandAdd.setVisibility(GONE);
            ivMore.setVisibility(VISIBLE);
        }
        // Title and icons stay fully opaque for recommended or enabled scenes. A disabled,
        // non-recommended scene drops to 0.8.
        mLlTitle.setAlpha(bean.isRecommended() || bean.isEnabled() ? 1f : 0.8f);

        tvTitle.setText(bean.getName());

        // The localized format string receives the count from ActionUtil.getCanExecuteActionNum,
        // not the raw size of the action list.
        String actionNumTip = String.format(Locale.getDefault(), mContext.getString(R.string.ty_scene_action_count), ActionUtil.getCanExecuteActionNum(bean.getActions()));
        tvActionNum.setText(actionNumTip);

        // The switch image is set even for recommended cards, where the switch itself is hidden.
        if (bean.isEnabled()) {
            ivSwitch.setImageResource(R.drawable.scene_switch_on);

        } else {
            ivSwitch.setImageResource(R.drawable.scene_switch_off);

        }

        mLlDevContainer.setAlpha(bean.isRecommended() || bean.isEnabled() ? 1f : 0.8f);

        // Array order decides slot order. Index 0 is the leftmost icon that setDeviceView fills.
        StatusImageView[] sivDevices = new StatusImageView[]{sivDevice1, sivDevice2, sivDevice3, sivDevice4};
        setDeviceView(sivDevices, bean.getConditions(), bean.getActions());

        final boolean containGeoFencing = SceneUtil.isContainGeoFencing(bean.getConditions());
        // Dims the whole card to 0.6 when a geofence condition is present and isForeign() is
        // false, for example geofencing true and isForeign false. In every other case the card is
        // fully opaque.
        setAlpha(containGeoFencing && !CountryUtils.isForeign() ? 0.6f : 1);
        ivSwitch.setClickable(!containGeoFencing || CountryUtils.isForeign());



        // Each listener reads the bean from the wrapper at click time and passes along the
        // wrapper's item type.
        ViewUtil.preventRepeatedClick(itemLay, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onItemClick(sceneBeanWrapper.getSmartSceneBean(),sceneBeanWrapper.getItemType());
                }
            }
        });
        ViewUtil.preventRepeatedClick(ivMore, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onEditClick(sceneBeanWrapper.getSmartSceneBean(),sceneBeanWrapper.getItemType());
                }
            }
        });

        ViewUtil.preventRepeatedClick(ivRecomandAdd, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onAddEditClick(sceneBeanWrapper.getSmartSceneBean(),sceneBeanWrapper.getItemType());
                }
            }
        });
        // Scenes containing geofencing are only clickable outside the home country. Set after the
        // listeners, as setting a listener makes a view clickable again.
        itemLay.setClickable(!containGeoFencing || CountryUtils.isForeign());
        ivMore.setClickable(!containGeoFencing || CountryUtils.isForeign());
        ivRecomandAdd.setClickable(!containGeoFencing || CountryUtils.isForeign());

        // Registered with a plain setOnClickListener, unlike the three listeners above. Taps show
        // an info dialog for unsupported geofence scenes, ask for confirmation before stopping a
        // scene that still has a future disable time, and otherwise toggle at once.
        ivSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSmartClickListener != null) {
                    if (containGeoFencing && !CountryUtils.isForeign()) {
                        // The confirm handler is empty, so this dialog only informs and never
                        // changes the scene.
                        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                                mContext.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                    }
                                });
                    } else {
                        // Compared in epoch milliseconds. Example: an enabled scene with
                        // disableTime equal to now plus 60000 asks for confirmation first, while a
                        // scene whose disable time is past or zero toggles directly.
                        if (bean.getDisableTime() > System.currentTimeMillis() && bean.isEnabled()) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                                    mContext.getResources().getString(R.string.ty_scene_stop_ahead_of_time), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            // The flag is changed before setCardBackground so that
                                            // the disabled grey look is painted. The scene was
                                            // enabled here, so the toggle always yields disabled
                                            // and the switch can be forced off. The countdown icon
                                            // is hidden as well.
                                            bean.setEnabled(!bean.isEnabled());
                                            setCardBackground(bean);
                                            ivSwitch.setImageResource(R.drawable.scene_switch_off);
                                            mOnSmartClickListener.onSmartSwitchClick(sceneBeanWrapper.getSmartSceneBean(),sceneBeanWrapper.getItemType());
                                            ivCountDown.setVisibility(GONE);

                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        } else {
                            // Toggles in either direction. The background and switch icon follow
                            // the new flag before the listener is told.
                            bean.setEnabled(!bean.isEnabled());
                            setCardBackground(bean);
                            if (bean.isEnabled()) {
                                ivSwitch.setImageResource(R.drawable.scene_switch_on);
                            } else {
                                ivSwitch.setImageResource(R.drawable.scene_switch_off);
                            }
                            mOnSmartClickListener.onSmartSwitchClick(sceneBeanWrapper.getSmartSceneBean(),sceneBeanWrapper.getItemType());
                        }
                    } }

            }

        });
    }

    /**
     * Enabled and recommended scenes get their background image plus a cover-colour tint and a
     * left-to-right fade. Disabled scenes get a fixed grey tint and no fade, and their background
     * image is left as it was.
     */
    private void setCardBackground(SmartSceneBean bean) {
        if (bean.isRecommended() || bean.isEnabled()) {
            if (!TextUtils.isEmpty(bean.getBackground())) {
                Uri uri = Uri.parse(bean.getBackground());
                sceneBg.setImageURI(uri);
            } else {
                sceneBg.setImageURI("res:///" + R.drawable.scene_bg_gray);
            }
            // Normalizes the cover colour to start with '#'. For example, "FF8800" becomes
            // "#FF8800", "#FF8800" is kept as is, and an empty value falls back to the fixed
            // default.
            String coverColor = "#";
            if (TextUtils.isEmpty(bean.getCoverColor())) {
                coverColor += "63A993";
            } else {
                if (bean.getCoverColor().startsWith("#")) {
                    coverColor = bean.getCoverColor();
                } else {
                    coverColor += bean.getCoverColor();
                }
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the colour must be valid hex after normalizing.
            viewColor.setBackgroundColor(Color.parseColor(coverColor));
            viewColor.setAlpha(0.9f);
            // The gradient runs from the cover colour on the left to transparent on the right.
            int[] colors = {Color.parseColor(coverColor), mContext.getResources().getColor(R.color.transparent)};//分别为开始颜色，结束颜色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);//创建drawable
            viewGradient.setBackground(gradientDrawable);
        } else {
            viewColor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.scene_card_disabled_color));
            viewColor.setAlpha(0.9f);
            viewGradient.setBackground(null);
        }
    }

    /**
     * Lays out the conditions first, then one arrow slot, then the actions, truncated to
     * URISIZEMAX slots. Slots that are not used are hidden at the end.
     */
    private void setDeviceView(StatusImageView[] statusImageViews, List<SceneCondition> conditions, List<SceneTask> actions) {
        int length = 0;
        if (conditions != null) {
            length += conditions.size();
        }
        if (actions != null) {
            length += actions.size();
        }
        //one extra slot for the "arrow" between conditions and actions, showing at most "URISIZEMAX" icons
        if (length + 1 > URISIZEMAX) {
            // Example: 2 conditions and 3 actions give 5 + 1 = 6, which is capped to 4. Slots 0
            // and 1 are conditions, slot 2 is the arrow, and slot 3 is the first action. With no
            // conditions and no actions, length is 1 and only the arrow shows.
            length = URISIZEMAX;
        } else {
            length = length + 1;
        }
        final int conditionCount = conditions == null ? 0 : conditions.size();
        for (int position = 0; position < length; position++) {
            // Every slot is reset to the default look, because an earlier call may have left the
            // arrow styling on it.
            statusImageViews[position].setBackgroundStyle(StatusImageView.BACKGROUND_STYLE_WHITE);
            statusImageViews[position].setMainImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

            // Positions below the condition count show conditions, and each one also shows or
            // hides the removed-device badge.
            if ((conditions != null && !conditions.isEmpty()) && position < conditions.size()) {
                //如果是条件，则从condition里取数据
                SceneCondition sceneCondition = conditions.get(position);
                if (sceneCondition == null) {
                    break;
                }
                statusImageViews[position].setStatusVisible(sceneCondition.isDevDelMark());
                if (sceneCondition.isDevDelMark()) {
                    statusImageViews[position].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                }
                // These entity types are drawn from the device in the SDK's cached home data,
                // looked up by entity id. A missing device falls back through setDeviceImage.
                if (sceneCondition.getEntityType() == 1 || sceneCondition.getEntityType() == 11 || sceneCondition.getEntityType() == 9 || sceneCondition.getEntityType() == 13 || sceneCondition.getEntityType() == 7) {
                    //device condition
                    DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneCondition.getEntityId());
                    setDeviceImage(statusImageViews[position], sceneCondition, dev);
                } else if (sceneCondition.getEntityType() == 6) {
                    //timer condition
                    statusImageViews[position].setMainImage(R.drawable.scene_timer);

                } else if (10 == sceneCondition.getEntityType()) {
                    statusImageViews[position].setMainImage(R.drawable.scene_geofence_location);
                } else {

                    // Other condition types use their icon URL, then the product picture, and then
                    // the generic device drawable.
                    if (!TextUtils.isEmpty(sceneCondition.getIconUrl())) {
                        statusImageViews[position].setMainImage(sceneCondition.getIconUrl());
                    } else if (!TextUtils.isEmpty(sceneCondition.getProductPic())) {
                        statusImageViews[position].setMainImage(sceneCondition.getProductPic());
                    }else {
                        statusImageViews[position].setMainImage(R.drawable.scene_control_device);
                    }
                }
            } else if (position != conditionCount) {
                if (actions != null && !actions.isEmpty()) {
                    // Subtracting one skips the arrow slot. Example: with 2 conditions, position 3
                    // reads action 0.
                    SceneTask sceneTask = actions.get(position - conditionCount - 1);
                    statusImageViews[position].setStatusVisible(sceneTask.isDevDelMark());
                    if (sceneTask.isDevDelMark()) {
                        statusImageViews[position].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                    }
                    // These four executors denote device or device-group tasks. A group's entity
                    // id is parsed with Long.parseLong, which throws NumberFormatException if the
                    // id is not numeric.
                    if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor())
                            || TextUtils.equals("irIssue", sceneTask.getActionExecutor()) || TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor()) || TextUtils.equals("irIssueVii", sceneTask.getActionExecutor())) {
                        //device task | device group task
                        if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                            //设备组动作
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                            setDeviceImage(statusImageViews[position], sceneTask, groupBean);
                        } else {
                            //设备动作
                            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                            setDeviceImage(statusImageViews[position], sceneTask, dev);
                        }
                    } else {
                        // Any executor starting with "rule" counts as a scene link. "ruleTrigger"
                        // gets the manual icon, and every other rule executor gets the smart icon.
                        if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && sceneTask.getActionExecutor().startsWith("rule")) {
                            if (TextUtils.equals("ruleTrigger", sceneTask.getActionExecutor())) {
                                statusImageViews[position].setMainImage(R.drawable.scene_manual);
                            } else {
                                statusImageViews[position].setMainImage(R.drawable.scene_smart);
                            }
                        }else if (TextUtils.equals("appPushTrigger", sceneTask.getActionExecutor())) {
                            statusImageViews[position].setMainImage(R.drawable.scene_action_message);
                        } else if (TextUtils.equals("mobileVoiceSend", sceneTask.getActionExecutor())) {
                            statusImageViews[position].setMainImage(R.drawable.scene_action_phone);
                        } else if (TextUtils.equals("smsSend", sceneTask.getActionExecutor())) {
                            statusImageViews[position].setMainImage(R.drawable.scene_action_sms);
                        } else if (TextUtils.equals("delay", sceneTask.getActionExecutor())) {
                            statusImageViews[position].setMainImage(R.drawable.scene_delay);
                        } else {
                            // Unknown executors pass an empty string, which StatusImageView turns
                            // into an empty URI, so no image is loaded.
                            statusImageViews[position].setMainImage("");
                        }
                    }
                }
            } else {
                //"arrow" logo between the conditions and the actions
                statusImageViews[position].setMainImage(R.drawable.scene_smart_arrow);
                // This branch is reached at the slot right after the conditions, or at position 0
                // when there are none, so the arrow leads the row. Its plain background, CENTER scaling and hidden badge undo
                // the slot defaults set at the top of the loop.
                statusImageViews[position].setBackgroundStyle(StatusImageView.BACKGROUND_STYLE_NONE);
                statusImageViews[position].setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                statusImageViews[position].setStatusVisible(false);
            }
            // Each slot filled in this pass is made visible, because an earlier call with fewer
            // icons may have hidden it.
            statusImageViews[position].setVisibility(View.VISIBLE);
        }
        //as the icon(s) of device(s) contain in scene is less than "URISIZEMAX", set the rest to Visibility.GONE
        for (int k = length; k < URISIZEMAX; k++) {
            // Hides slots from length up to URISIZEMAX - 1. For example, length 2 hides slots 2
            // and 3.
            statusImageViews[k].setVisibility(GONE);
        }
    }

    /**
     * Picks the icon in order: the live device's icon, then the condition's product picture, then
     * the icon kept for a deleted device, then the generic drawable.
     */
    private void setDeviceImage(StatusImageView statusImageView, SceneCondition sceneCondition, DeviceBean dev) {
        if (null != dev) {
            statusImageView.setMainImage(dev.getIconUrl());
        } else if (!TextUtils.isEmpty(sceneCondition.getProductPic())) {
            statusImageView.setMainImage(sceneCondition.getProductPic());
        } else {
            if (!TextUtils.isEmpty(sceneCondition.getDeleteDevIcon())) {
                statusImageView.setMainImage(sceneCondition.getDeleteDevIcon());
            } else {
                statusImageView.setMainImage(R.drawable.scene_control_device);
            }
        }
    }

    /**
     * Same fallback order as the condition overload, but reading the task's product picture and
     * deleted-device icon.
     */
    private void setDeviceImage(StatusImageView statusImageView, SceneTask sceneTask, DeviceBean dev) {
        if (null != dev) {
            statusImageView.setMainImage(dev.getIconUrl());
        } else if (!TextUtils.isEmpty(sceneTask.getProductPic())) {
            statusImageView.setMainImage(sceneTask.getProductPic());
        } else {
            if (!TextUtils.isEmpty(sceneTask.getDeleteDevIcon())) {
                statusImageView.setMainImage(sceneTask.getDeleteDevIcon());
            } else {
                statusImageView.setMainImage(R.drawable.scene_control_device);
            }
        }
    }

    /**
     * A known group uses its own icon or, failing that, the first member device's icon. An unknown
     * group uses the task's deleted-device icon. An empty result falls back to the generic
     * drawable.
     */
    private void setDeviceImage(StatusImageView statusImageView, SceneTask sceneTask, GroupBean groupBean) {
        String imageUrl = "";
        if (null != groupBean) {
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                imageUrl = groupBean.getIconUrl();
            } else {
                List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                if (null != deviceBeanList && deviceBeanList.size() > 0) {
                    DeviceBean dev = deviceBeanList.get(0);
                    if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                        imageUrl = dev.getIconUrl();
                    }
                }
            }
        } else {
            imageUrl = sceneTask.getDeleteDevIcon();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            statusImageView.setMainImage(imageUrl);
        } else {
            statusImageView.setMainImage(R.drawable.scene_control_device);
        }
    }
}
