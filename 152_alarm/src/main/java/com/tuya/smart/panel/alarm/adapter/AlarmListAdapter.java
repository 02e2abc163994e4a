/*
 * Binds a list of timers to rows. Each row shows the time from formatTime, the repeat days from
 * repeatText, and the settings from dpsText, with the alias in front when one is set, plus an
 * on/off switch. The data point descriptions from setDpBean are read on every bind, so set them
 * before the list is shown. Switch flips go out through OnModifyTimerListener as a status, and row
 * taps and long presses go to the item listeners with the row's current position. deleteData and
 * setSwitchButtonChecked find a row by the timer id held in groupId and update only that row.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.alarm.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.recyclerView.BaseArrayAdapter;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.OnItemLongClickListener;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The timers of a device or group: when each runs (in the phone's 12- or 24-hour form), on which days, what it sets
 * (by the labels of the timer's data points) and a switch that turns it on or off.
 */
public class AlarmListAdapter extends BaseArrayAdapter<AlarmTimerBean, AlarmListAdapter.ViewHolder> {

    /** A timer's switch was flipped on the list: status 1 on, 0 off. */
    public interface OnModifyTimerListener {
        void onModifyTimer(AlarmTimerBean alarmTimerBean, int status);
    }

    /**
     * Fixed for the adapter's life. When it is false, formatTime returns the stored text
     * unchanged.
     */
    private final boolean mTimeMode12;
    /**
     * Starts empty rather than null, so rows show no settings until setDpBean is called.
     * setDpBean(null) also gives empty text, because dpsText returns "" for a null list.
     */
    private List<AlarmDpBean> mDpBeans = new ArrayList<>();
    private String mDevId;
    private long mGroupId;
    private OnModifyTimerListener mOnModifyTimerListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AlarmListAdapter(Context context, int resource, List<AlarmTimerBean> data, boolean timeMode12) {
        super(context, resource, data);
        mTimeMode12 = timeMode12;
    }

    public void setDpBean(List<AlarmDpBean> dpBeans) {
        mDpBeans = dpBeans;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setOnModifyTimerListener(OnModifyTimerListener listener) {
        mOnModifyTimerListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Removes the timer with that timer id (kept in groupId). */
    public void deleteData(AlarmTimerBean timerBean) {
        // A timer that is not in the list gives -1 and changes nothing, so deleting the same timer
        // twice only removes one row.
        int position = indexOf(timerBean);
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Shows the status the timer now has on its switch. */
    public void setSwitchButtonChecked(AlarmTimerBean timerBean) {
        int position = indexOf(timerBean);
        if (position >= 0) {
            // The status is copied into the list's own bean, which can be a different object from
            // the one passed in, and then only that row is redrawn.
            mData.get(position).setStatus(timerBean.getStatus());
            notifyItemChanged(position);
        }
    }

    private int indexOf(AlarmTimerBean timerBean) {
        for (int i = 0; i < mData.size(); i++) {
            // TextUtils.equals treats two null ids as equal, so when ids are null the first such
            // timer matches.
            if (TextUtils.equals(mData.get(i).getGroupId(), timerBean.getGroupId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(mResource, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AlarmTimerBean bean = mData.get(position);
        holder.time.setText(formatTime(bean.getTime()));
        holder.repeat.setText(repeatText(mContext, bean.getLoops()));
        String dps = dpsText(bean.getValue(), mDpBeans);
        // With alias "Wake" and settings "Switch: On" the row reads "Wake  Switch: On" with two
        // spaces; without an alias it shows only the settings.
        holder.dps.setText(TextUtils.isEmpty(bean.getAliasName()) ? dps : bean.getAliasName() + "  " + dps);
        // A status of 1 shows the switch on; any other value shows it off.
        holder.timerSwitch.setCheckedImmediately(bean.getStatus() == 1);
        // Listeners are set again on every bind because holders are reused for other timers. Each
        // closure holds the bean from this bind.
        holder.timerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnModifyTimerListener != null) {
                    // Sends the switch's state as read when the click is handled: 1 for checked, 0
                    // otherwise. The list's own bean changes only later, through
                    // setSwitchButtonChecked.
                    mOnModifyTimerListener.onModifyTimer(bean, holder.timerSwitch.isChecked() ? 1 : 0);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is used instead of the bound position so the index stays
                    // correct after rows above were removed.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
    }

    /** "HH:mm" as the phone shows time: "19:05" stays in 24-hour form and is "7:05 PM" in 12-hour form. */
    String formatTime(String time) {
        if (!mTimeMode12 || time == null || !time.contains(":")) {
            return time;
        }
        String[] hm = time.split(":");
        // The hour must be numeric text before the colon, because parseInt reads it; minutes are
        // kept as text.
        int hour = Integer.parseInt(hm[0]);
        // hour % 12 maps both 0 and 12 to 12: "00:30" gives "12:30 AM" and "12:15" gives "12:15
        // PM".
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return hour12 + ":" + hm[1] + " " + mContext.getString(hour < 12 ? R.string.timer_am : R.string.timer_pm);
    }

    /** The days a repeat code runs on, with the names the add screen gives the common ones. */
    public static String repeatText(Context context, String loops) {
        // Each code is seven 0/1 flags. Only these four exact codes get a single name; every other
        // code is spelled out by CommonUtil.getRepeatString.
        if ("0111110".equals(loops)) {
            return context.getString(R.string.weekday);
        } else if ("1000001".equals(loops)) {
            return context.getString(R.string.weekend);
        } else if ("1111111".equals(loops)) {
            return context.getString(R.string.everyday);
        } else if ("0000000".equals(loops)) {
            return context.getString(R.string.clock_timer_once);
        }
        return CommonUtil.getRepeatString(context, loops);
    }

    /** What a timer sets, e.g. {"1":true} with dp 1 "Switch" ranging over [true, false] / ["On", "Off"] gives "Switch: On". */
    public static String dpsText(String value, List<AlarmDpBean> dpBeans) {
        StringBuilder text = new StringBuilder();
        // An empty value gives null; non-empty text is parsed as a JSON object.
        Map<String, Object> dps = TextUtils.isEmpty(value) ? null : JSONObject.parseObject(value);
        if (dps == null || dpBeans == null) {
            return "";
        }
        for (AlarmDpBean dp : dpBeans) {
            // Settings with no matching description add nothing, and neither do descriptions
            // without range keys.
            if (!dps.containsKey(dp.getDpId()) || dp.getRangeKeys() == null) {
                continue;
            }
            // Values are compared as text, so a JSON true matches the range key true and the
            // number 1 matches the key "1".
            String set = String.valueOf(dps.get(dp.getDpId()));
            // The loop stops at the shorter of the key and value lists, so a key without a label
            // is never shown. The output follows the order of dpBeans, not the order of the JSON.
            for (int i = 0; i < dp.getRangeKeys().size() && i < dp.getRangeValues().size(); i++) {
                if (set.equals(String.valueOf(dp.getRangeKeys().get(i)))) {
                    text.append(text.length() == 0 ? "" : ", ").append(dp.getDpName()).append(": ").append(dp.getRangeValues().get(i));
                }
            }
        }
        return text.toString();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView repeat;
        final TextView dps;
        final SwitchButton timerSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_timer_time);
            repeat = itemView.findViewById(R.id.tv_timer_repeat);
            dps = itemView.findViewById(R.id.tv_timer_dps);
            timerSwitch = itemView.findViewById(R.id.sb_timer_switch);
        }
    }
}
