/*
 * Renders smart-scene entries of a mixed scene list as cards. isForViewType claims SmartSceneBean
 * items whose isSmartScene is true, onCreateViewHolder inflates a card holder that shares the
 * delegate's listener, and onBindViewHolder hands each bean to the holder's update. update tags
 * the clickable views with the bean, paints the cover colour and background, switches between
 * recommended and own-scene controls, writes the title and action count, and fills up to four icon
 * slots through setDeviceView. Clicks read the bean back from the view tag and pass it to the
 * listener, and scenes with geofencing may be dimmed and made unclickable depending on
 * CountryUtils.isForeign.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.util.ActionUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;
import java.util.Locale;

public class SceneDelegate extends BaseDelegate {

    /**
     * Number of icon slots on a card, matching the four RelativeLayout and SimpleDraweeView pairs;
     * setDeviceView never shows more slots than this, so its array indexes stay in range.
     */
    private static final int URISIZEMAX = 4;
    /**
     * Passed to every holder this delegate creates; it may be null, and then clicks do nothing.
     */
    private OnCreateByTemplateItemListener mListener;

    public SceneDelegate(Context context, LayoutInflater mInflater, OnCreateByTemplateItemListener onCreateByTemplateItemListener) {
        super(context, mInflater);
        mListener = onCreateByTemplateItemListener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        // Both checks are needed: a SmartSceneBean whose isSmartScene is false is not claimed by
        // this delegate.
        return items.get(position) instanceof SmartSceneBean && ((SmartSceneBean) items.get(position)).isSmartScene();
    }

    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so RecyclerView adds the view itself, while parent still supplies
        // the layout params.
        return new SmartListViewHolder(mLayoutInflater.inflate(R.layout.scene_list_smart_item, parent, false), mListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts below rely on isForViewType having matched this position, so the holder is a
        // SmartListViewHolder and the item is a SmartSceneBean.
        super.onBindViewHolder(items, position, holder, payloads);
        ((SmartListViewHolder) holder).update(mContext, position, (SmartSceneBean) items.get(position));
    }

    /**
     * Looks up the card's views once at creation; update runs again on every rebind, so each view
     * it touches is set on both branches to clear state left by the previous scene.
     */
    public static class SmartListViewHolder extends RecyclerView.ViewHolder {

        private AnimCardView itemLay;
        private ImageView ivMore;
        private ImageView ivRecomandAdd;
        private TextView tvTitle;
        private TextView tvActionNum;
        private View viewColor;
        private View viewGradient;

        private SimpleDraweeView sceneBg;
        private SimpleDraweeView sdvDevice1;
        private SimpleDraweeView sdvDevice2;
        private SimpleDraweeView sdvDevice3;
        private SimpleDraweeView sdvDevice4;

        private ImageView ivSwitch;
        private RelativeLayout rl1;
        private RelativeLayout rl2;
        private RelativeLayout rl3;
        private RelativeLayout rl4;
        private OnCreateByTemplateItemListener mListener;

        public SmartListViewHolder(View itemView, OnCreateByTemplateItemListener onCreateByTemplateItemListener) {
            super(itemView);
            this.mListener = onCreateByTemplateItemListener;

            sceneBg = (SimpleDraweeView) itemView.findViewById(R.id.scene_bg);
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvActionNum = (TextView) itemView.findViewById(R.id.tv_action_num);
            ivSwitch = (ImageView) itemView.findViewById(R.id.iv_switch);
            itemLay = (AnimCardView) itemView.findViewById(R.id.itemLay);
            ivRecomandAdd = (ImageView) itemView.findViewById(R.id.iv_recomand_add);

            rl1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            sdvDevice1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device_1);
            rl2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            sdvDevice2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device_2);
            rl3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            sdvDevice3 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device_3);
            rl4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);
            sdvDevice4 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device_4);

        }


        /**
         * One listener serves three views, told apart by id; the scene comes from the view's tag,
         * which update sets on each bind, so a click acts on the bean bound most recently rather
         * than the one bound when the holder was created.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == itemLay.getId()) {
                    if (mListener != null) {
                        // The card click passes 0 as the first argument, whatever the adapter
                        // position.
                        mListener.onRecommendClick(0, (SmartSceneBean) v.getTag());
                    }
                } else if (v.getId() == ivMore.getId() || v.getId() == ivRecomandAdd.getId()) {
                    if (mListener != null) {
                        mListener.onSmartEditClick((SmartSceneBean) v.getTag());
                    }
                }
            }
        };

        /**
         * Rebinds every view for one scene; tags are set first so any click after this bind
         * resolves to sceneBean.
         */
        public void update(Context mContext, int position, SmartSceneBean sceneBean) {

            itemLay.setTag(sceneBean);
            ivMore.setTag(sceneBean);
            ivRecomandAdd.setTag(sceneBean);

            Uri uri;
            // An empty or null background clears the image with a null Uri, so a recycled card
            // does not keep the previous scene's picture.
            if (!TextUtils.isEmpty(sceneBean.getBackground())) {
                uri = Uri.parse(sceneBean.getBackground());
                sceneBg.setImageURI(uri);
            } else {
                sceneBg.setImageURI((Uri) null);
            }

            String end = "#";
            String coverColor;
            // The cover colour is stored without '#'; for example, a stored "FF8800" becomes
            // "#FF8800", and an empty value falls back to "#63A993". Color.parseColor throws
            // IllegalArgumentException if the result is not a valid colour string.
            if (TextUtils.isEmpty(sceneBean.getCoverColor())) {
                coverColor = end + "63A993";
            } else {
                coverColor = end + sceneBean.getCoverColor();
            }
            viewColor.setBackgroundColor(Color.parseColor(coverColor));
            // The same colour fills viewColor and also starts a left-to-right gradient on
            // viewGradient that fades to the transparent colour resource.
            int[] colors = new int[]{Color.parseColor(coverColor),
                    mContext.getResources().getColor(R.color.transparent)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            viewGradient.setBackground(gradientDrawable);

            // Recommended scenes hide the switch and show the add button in place of the more
            // button; own scenes show the switch and the more button.
            ivSwitch.setVisibility(sceneBean.isRecommended() ? View.GONE : View.VISIBLE);

            if (sceneBean.isRecommended()) {
                ivMore.setVisibility(View.GONE);
                ivRecomandAdd.setVisibility(View.VISIBLE);
            } else {
                ivRecomandAdd.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
            }

            tvTitle.setText(sceneBean.getName());
            // The count is filled into the format string with the default locale. It comes from
            // ActionUtil.getCanExecuteActionNum, not from the raw size of the actions list.
            String actionNumTip = String.format(Locale.getDefault(),
                    mContext.getString(R.string.ty_scene_action_count),
                    ActionUtil.getCanExecuteActionNum(sceneBean.getActions()));
            tvActionNum.setText(actionNumTip);

            if (sceneBean.isEnabled()) {
                ivSwitch.setImageResource(R.drawable.scene_switch_on);
            } else {
                ivSwitch.setImageResource(R.drawable.scene_switch_off);
            }
            // Index i in both arrays refers to the same slot, and setDeviceView relies on that
            // pairing.
            RelativeLayout[] rl = new RelativeLayout[]{rl1, rl2, rl3, rl4};
            SimpleDraweeView[] sdv = new SimpleDraweeView[]{sdvDevice1, sdvDevice2, sdvDevice3, sdvDevice4};
            setDeviceView(rl, sdv, sceneBean.getConditions(), sceneBean.getActions(), colors);

            // The listener is attached after the tags are set on this bind, and before the click
            // flags below, as attaching it makes a view clickable again.
            ViewUtil.preventRepeatedClick(itemLay, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivMore, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivRecomandAdd, mOnClickListener);

            // With a geofencing condition and CountryUtils.isForeign false, the card is drawn at
            // 60% opacity and its four controls are made unclickable; otherwise it gets full
            // opacity and all four are clickable. Every flag is set on each bind, so a recycled
            // card never keeps the previous scene's state.
            boolean isContainGeoFencing = SceneUtil.isContainGeoFencing(sceneBean.getConditions());
            itemView.setAlpha(isContainGeoFencing && !CountryUtils.isForeign() ? 0.6f : 1f);
            itemLay.setClickable(!isContainGeoFencing || CountryUtils.isForeign());
            ivMore.setClickable(!isContainGeoFencing || CountryUtils.isForeign());
            ivRecomandAdd.setClickable(!isContainGeoFencing || CountryUtils.isForeign());
            ivSwitch.setClickable(!isContainGeoFencing || CountryUtils.isForeign());
        }


        /**
         * Fills slots from left to right: conditions first, then one arrow slot, then actions,
         * hiding any unused slots. For example, 2 conditions and 3 actions give size 5+1=6, capped
         * to 4, so slots 0 and 1 show conditions, slot 2 the arrow, and slot 3 action 0. With no
         * conditions and one action, size is 2: slot 0 shows the arrow, slot 1 action 0, and slots
         * 2 and 3 are gone.
         */
        private static void setDeviceView(RelativeLayout[] rl, SimpleDraweeView[] sdv, List<SceneCondition> conditions, List<SceneTask> actions, int[] colors) {
            int index = 0;
            int size = 0;
            if (conditions != null) {
                size += conditions.size();
            }
            if (actions != null) {
                size += actions.size();
            }
            // The +1 reserves the arrow slot; 0 conditions and 0 actions give size 1, a lone
            // arrow.
            if (size + 1 > URISIZEMAX) {
                size = URISIZEMAX;
            } else {
                size = size + 1;
            }
            while (index < size) {
                // Background and scale type are reset on each slot because the arrow branch
                // changes them and the views are reused across binds.
                rl[index].setBackgroundResource(R.drawable.scene_device_bg);
                sdv[index].setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (conditions != null && !conditions.isEmpty() && index < conditions.size()) {
                    SceneCondition scenCondition = conditions.get(index);
                    // For these entity types, when an id is present, the icon is the device's icon
                    // from TuyaHomeSdk's data instance, or the generic control-device drawable if
                    // no device is found.
                    if ((scenCondition.getEntityType() == 1
                            || scenCondition.getEntityType() == 11
                            || scenCondition.getEntityType() == 9
                            || scenCondition.getEntityType() == 13
                            || scenCondition.getEntityType() == 7)
                            && !TextUtils.isEmpty(scenCondition.getEntityId())) {
                        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(scenCondition.getEntityId());
                        if (null != dev) {
                            sdv[index].setImageURI(Uri.parse(dev.getIconUrl()));
                        } else {
                            sdv[index].setImageResource(R.drawable.scene_control_device);
                        }
                    } else if (scenCondition.getEntityType() == 6) {
                        sdv[index].setImageResource(R.drawable.scene_timer);
                    } else if (10 == scenCondition.getEntityType()) {
                        sdv[index].setImageResource(R.drawable.scene_geofence_location);
                    } else if (!TextUtils.isEmpty(scenCondition.getIconUrl())) {
                        sdv[index].setImageURI(Uri.parse(scenCondition.getIconUrl()));
                    } else {
                        sdv[index].setImageResource(R.drawable.scene_condition_default);
                    }
                } else if ((conditions == null || conditions.isEmpty()) && index == 0
                        || (conditions != null && !conditions.isEmpty() && index == conditions.size())) {
                    // The slot between conditions and actions shows an arrow
                    sdv[index].setImageResource(R.drawable.scene_smart_arrow);
                    rl[index].setBackground(null);
                    sdv[index].setScaleType(ImageView.ScaleType.CENTER);
                } else if (actions != null && !actions.isEmpty()) {
                    // actionIndex counts from 1 because the arrow sits before the first action,
                    // hence the -1 below; for example, 2 conditions and index 3 give actionIndex 1
                    // and actions.get(0).
                    int actionIndex = index - (conditions != null && !conditions.isEmpty() ? conditions.size() : 0);
                    SceneTask task = actions.get(actionIndex - 1);
                    // These four device-control executors show a device or group icon; all other
                    // executors get a drawable chosen by kind.
                    if (TextUtils.equals("dpIssue", task.getActionExecutor())
                            || TextUtils.equals("irIssue", task.getActionExecutor())
                            || TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())
                            || TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                        if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                            // For group actions the entity id must parse as a long, or
                            // Long.parseLong throws NumberFormatException.
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                            if (null != groupBean) {
                                // The group icon is used when set; otherwise the default drawable
                                // is set first and then replaced by the first member device's icon
                                // if the group has any devices.
                                if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                    sdv[index].setImageURI(Uri.parse(groupBean.getIconUrl()));
                                } else {
                                    sdv[index].setImageResource(R.drawable.scene_control_device);
                                }
                                List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                                if (null != deviceBeanList && deviceBeanList.size() > 0) {
                                    DeviceBean deviceBean = deviceBeanList.get(0);
                                    if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                        sdv[index].setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                    }
                                }
                            } else {
                                sdv[index].setImageResource(R.drawable.scene_control_device);
                            }
                        } else {
                            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                            if (null != devBean) {
                                sdv[index].setImageURI(Uri.parse(devBean.getIconUrl()));
                            } else {
                                sdv[index].setImageResource(R.drawable.scene_control_device);
                            }
                        }
                    } else if (TextUtils.isEmpty(task.getActionExecutor()) || !task.getActionExecutor().startsWith("rule")) {
                        if (!TextUtils.equals("appPushTrigger", task.getActionExecutor())
                                && !TextUtils.equals("mobileVoiceSend", task.getActionExecutor())
                                && !TextUtils.equals("smsSend", task.getActionExecutor())) {
                            if (TextUtils.equals("delay", task.getActionExecutor())) {
                                sdv[index].setImageResource(R.drawable.scene_delay);
                            } else {
                                sdv[index].setImageURI("");
                            }
                        } else {
                            sdv[index].setImageResource(R.drawable.scene_push);
                        }
                    } else if (TextUtils.equals("ruleTrigger", task.getActionExecutor())) {
                        sdv[index].setImageResource(R.drawable.scene_manual);
                    } else {
                        sdv[index].setImageResource(R.drawable.scene_smart);
                    }
                }
                // Each filled slot is made visible again, since an earlier bind may have hidden
                // it.
                rl[index].setVisibility(View.VISIBLE);
                index++;
            }
            // Hides the slots from size up to URISIZEMAX; size never exceeds URISIZEMAX, so
            // rl[size] stays in range.
            while (size < URISIZEMAX) {
                rl[size].setVisibility(View.GONE);
                size++;
            }
        }

    }

}
