/*
 * Lists scene conditions as rows with an icon, a title and a subtitle, each chosen from the
 * condition's entity type. setConditions fills the list, and onBindViewHolder hands each condition
 * to the holder's bind, then wires click and long-click on the whole row to the listener fields.
 * bind first resets the recycled row and picks an icon from the SDK's cached device data, a fixed
 * drawable, or the condition's own icon URL. A second chain of type checks then fills the text,
 * and it may dim the row, hide views or replace the icon. Timer rows get their text from the time,
 * loops and date values in the first expr entry.
 */
package com.tuya.smart.scene.condition.adapter;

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
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.PhoneCodeUtil;
import unnamed.SceneConditionEditor;
import unnamed.SceneDisplayUtil;

public class SceneConditionAdapter extends RecyclerView.Adapter<SceneConditionAdapter.ConditionViewHolder> {
    /**
     * setConditions empties this list and refills it.
     */
    public List<SceneCondition> conditions;
    public final Context context;
    public OnSceneConditionItemClickListener clickListener;
    public OnSceneConditionItemLongClickListener longClickListener;

    public SceneConditionAdapter(Context mContext) {
        this.context = mContext;
        conditions = new ArrayList<>();
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scene_recycle_itemdevice_condition, parent, false);
        return new ConditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConditionViewHolder holder, final int position) {
        // The condition and position are captured when the row is bound. New listeners are set on
        // every bind, so a recycled row reports the item it was last bound to.
        final SceneCondition condition = conditions.get(position);
        holder.bind(condition);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(condition, position);
                }
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(condition);
                    return true;
                }
                // Without a long-click listener the long press is left unconsumed, so the regular
                // click listener can fire when the touch ends.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    public void setClickListener(OnSceneConditionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setConditions(List<SceneCondition> conditions) {
        // A null list just empties the adapter. No notify call is made here.
        this.conditions.clear();
        if (conditions != null) {
            this.conditions.addAll(conditions);
        }
    }

    public SceneCondition getCondition(int pos) {
        // Returns null instead of throwing when pos is at or past the end, for example pos 3 with
        // three conditions.
        if (conditions.size() > pos) {
            return conditions.get(pos);
        }
        return null;
    }

    public class ConditionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView timeView;
        public TextView statusView;
        public SimpleDraweeView iconView;
        public ImageView arrowView;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_status);
            iconView = itemView.findViewById(R.id.iv_icon);
            arrowView = itemView.findViewById(R.id.iv_grey_arrow);
        }

        public void bind(SceneCondition condition) {
            // Holders are recycled, so alpha, time, subtitle and arrow visibility are reset before
            // any branch dims or hides them.
            rootView.setAlpha(1f);
            timeView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            // Device-backed types 1, 7, 9, 11 and 13 with an entity id look the device up in the
            // SDK's cached home data. If no device is found, a generic device drawable is shown
            // instead. Without an entity id these types fall through to the icon URL check or the
            // default drawable.
            if ((condition.getEntityType() == 1
                    || condition.getEntityType() == 11
                    || condition.getEntityType() == 9
                    || condition.getEntityType() == 13
                    || condition.getEntityType() == 7)
                    && !TextUtils.isEmpty(condition.getEntityId())
            ) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
                if (deviceBean != null) {
                    iconView.setImageURI(Uri.parse(deviceBean.getIconUrl()));
                } else {
                    iconView.setImageResource(R.drawable.scene_control_device);
                }
            } else if (condition.getEntityType() == 6) {
                iconView.setImageResource(R.drawable.scene_timer);
            } else if (condition.getEntityType() == 99) {
                iconView.setImageResource(R.drawable.scene_click_execute);
                // Type 99 is the only type that hides the grey arrow.
                arrowView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(condition.getIconUrl())) {
                iconView.setImageURI(Uri.parse(condition.getIconUrl()));
            } else {
                iconView.setImageResource(R.drawable.scene_condition_default);
            }
            // The text chain runs after the icon chain, so a branch can still replace the icon, as
            // the geofence branch does.
            if (condition.getEntityType() == 6) {
                List<?> expr = condition.getExpr();
                if (expr != null && expr.size() > 0) {
                    // Only the first expr entry is read, as a map whose loops, time and date
                    // values are strings. If expr is null or empty, this branch sets no text.
                    Map<?, ?> expMap = (Map<?, ?>) expr.get(0);
                    String loops = (String) expMap.get("loops");
                    String time = (String) expMap.get("time");
                    if (TextUtils.isEmpty(time)) {
                        timeView.setVisibility(View.GONE);
                    } else {
                        // In 12-hour mode an "HH:mm" time is rebuilt with the AM or PM string in
                        // front. "13:05" gives PM with hour 1, "12:40" keeps 12 as PM, and "00:30"
                        // becomes 12 with AM. Minutes go through CommonUtil.formatTimer. A missing
                        // colon or a non-numeric part is caught, and the raw time text is kept.
                        if (CommonUtil.isTimeMode12Hour(context)) {
                            String[] timeArray = time.split(":");
                            try {
                                Integer hour = Integer.valueOf(timeArray[0]);
                                Integer min = Integer.valueOf(timeArray[1]);
                                if (hour.intValue() >= 12) {
                                    hour = hour.intValue() == 12 ? 12 : (hour.intValue() - 12);
                                    time = context.getString(R.string.timer_pm) + " " + hour + ":" + CommonUtil.formatTimer(min);
                                } else {
                                    hour = hour.equals(0) ? 12 : hour;
                                    time = context.getString(R.string.timer_am) + " " + hour + ":" + CommonUtil.formatTimer(min);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String repeat = "";
                    if (!TextUtils.isEmpty(loops)) {
                        repeat = SceneDisplayUtil.getRepeatLabel(loops);
                    }
                    // When loops is seven zeros and the repeat label is non-empty, the label is
                    // replaced by a date. The yyyyMMdd value under date is parsed and shown with a
                    // month-day pattern from resources in Chinese, or as MM/dd otherwise. A
                    // missing date or a parse failure keeps the label.
                    if (!TextUtils.isEmpty(repeat) && TextUtils.equals(loops, "0000000")) {
                        try {
                            String date = (String) expMap.get("date");
                            if (!TextUtils.isEmpty(date)) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                                Date newDate = simpleDateFormat.parse(date);
                                if (CommonUtil.isChineseLang()) {
                                    SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.scene_month_day));
                                    repeat = format.format(newDate);
                                } else {
                                    SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                                    repeat = format.format(newDate);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The subtitle joins the timer label to the time, and the title shows the
                    // repeat text. An empty time leaves just the label and the colon.
                    subtitleView.setText(context.getString(R.string.timer) + ":" + (TextUtils.isEmpty(time) ? "" : time));
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(TextUtils.isEmpty(repeat) ? "" : repeat);
                }
            } else if (16 == condition.getEntityType()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(condition.getEntityName());
                timeView.setVisibility(View.GONE);
                // The sun-time text comes from the shared SceneConditionEditor instance. When it
                // is empty the subtitle is hidden, but its text is still set with the label.
                String sunsub = SceneConditionEditor.getInstance().getSunTimeText(context, condition.getExpr());
                if (TextUtils.isEmpty(sunsub)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(context.getString(R.string.scene_sunsetrise) + ":" + sunsub);
            } else if (99 == condition.getEntityType()) {
                titleView.setVisibility(View.GONE);
                subtitleView.setText(R.string.scene_click_execute);
            } else if (10 == condition.getEntityType()) {
                // Only foreign accounts get the geofence icon and text. Otherwise the row is just
                // dimmed to 0.2 alpha.
                if (PhoneCodeUtil.isForeignAccount()) {
                    iconView.setImageResource(R.drawable.scene_geofence_location);
                    titleView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    try {
                        String arrive = "";
                        List<?> exprList = condition.getExpr();
                        if (exprList != null && exprList.size() > 0) {
                            // The first expr entry is a list, and its third item gives the
                            // direction: "enter" shows the arrive text and any other value shows
                            // the leave text. With fewer than three items the direction is blank,
                            // so the subtitle starts with a space.
                            List<?> exp = (List<?>) exprList.get(0);
                            if (exp != null && exp.size() > 2) {
                                arrive = TextUtils.equals((String) exp.get(2), "enter") ? context.getString(R.string.ty_geofence_arrive_desc) : context.getString(R.string.ty_geofence_leave_desc);
                            }
                        }
                        ConditionExtraInfoBean extraInfoBean = condition.getExtraInfo();
                        String address = "";
                        if (extraInfoBean != null && !TextUtils.isEmpty(extraInfoBean.getGeotitle())) {
                            address = extraInfoBean.getGeotitle();
                        }
                        subtitleView.setText(arrive + " " + address);
                        subtitleView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rootView.setAlpha(0.2f);
                }
            } else if (11 == condition.getEntityType()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(condition.getEntityName());
                ConditionExtraInfoBean extraInfoBean = condition.getExtraInfo();
                // A non-empty members string from the extra info replaces the entity name in the
                // title.
                if (extraInfoBean != null && !TextUtils.isEmpty(extraInfoBean.getMembers())) {
                    titleView.setText(extraInfoBean.getMembers());
                }
                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(condition.getExprDisplay());
            } else if (9 == condition.getEntityType()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(condition.getEntityName());
                ConditionExtraInfoBean extraInfoBean = condition.getExtraInfo();
                // Same rule as the type 11 branch: a non-empty members string wins over the entity
                // name.
                if (extraInfoBean != null && !TextUtils.isEmpty(extraInfoBean.getMembers())) {
                    titleView.setText(extraInfoBean.getMembers());
                }
                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(condition.getExprDisplay());
            } else if (1 == condition.getEntityType() || 7 == condition.getEntityType()) {
                // Device rows swap the two roles. The entity name goes in the subtitle and the
                // expression text goes in the title, which is hidden when that text is empty.
                subtitleView.setText(condition.getEntityName());
                timeView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                titleView.setText(condition.getExprDisplay());
                String entityId = condition.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                // If the cached home data has no device for this id, the row is dimmed to 0.4
                // alpha. Its click listeners stay attached.
                if (deviceBean == null) {
                    rootView.setAlpha(0.4f);
                }
            } else {
                // All other types, including 13 and any unlisted value, show the entity name over
                // the expression text, and the subtitle is hidden when the expression text is
                // empty.
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(condition.getEntityName());
                timeView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(condition.getExprDisplay())) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(condition.getExprDisplay());
            }
            // The status view is hidden for every condition.
            statusView.setVisibility(View.GONE);
        }
    }

    public interface OnSceneConditionItemClickListener {
        /**
         * pos is the adapter position captured when the row was bound.
         */
        void onItemClick(SceneCondition condition, int pos);
    }

    public interface OnSceneConditionItemLongClickListener {
        void onItemLongClick(SceneCondition condition);
    }
}
