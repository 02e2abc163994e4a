/*
 * Lists alarm do-not-disturb schedules, one row each, showing the time span, the repeat days and
 * how many devices the schedule covers. Times arrive as 24-hour "HH:mm" strings. The constructor
 * decides once, from the system 12/24 setting, whether rows reformat them to a locale 12-hour
 * pattern. Each span gets a today or next-day label from a string comparison of its two ends.
 * refreshAdapter replaces the list, and row clicks and long clicks pass the current position and
 * item to optional listeners; the long click also passes the shown time text.
 */
package com.tuya.smart.message.base.adapter.nodisturb;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.message.R;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NodisturbAlarmListAdapter extends RecyclerView.Adapter<NodisturbAlarmListAdapter.ViewHolder> {
	private Context context;
	private List<DeviceAlarmNotDisturbVO> items;
	private OnItemLongClickListener itemLongClickListener;
	private OnItemClickListener itemClickListener;

	SimpleDateFormat sf12;
	SimpleDateFormat sf24;
	/**
	 * Set once in the constructor; a later change to the system setting shows only in a new
	 * adapter.
	 */
	boolean is12 = false;

	/**
	 * Day names in Sunday-first order, which matches loops strings where "1000001" means weekend.
	 */
	private static final int[] sWeekDay = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public NodisturbAlarmListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
		String bestDateTime = "";
		String strTimeFormat = "";
		// getBestDateTimePattern exists only from API 18, so older versions use the fixed pattern;
		// a locale pattern that SimpleDateFormat rejects also falls back to it.
		if (Build.VERSION.SDK_INT > 17) {
			bestDateTime = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hh:mm aa");
			try {
				sf12 = new SimpleDateFormat(bestDateTime);
			} catch (Exception e) {
				sf12 = new SimpleDateFormat("hh:mm aa");
			}
		} else {
			sf12 = new SimpleDateFormat("hh:mm aa");
		}
		sf24 = new SimpleDateFormat("HH:mm");
		// The setting may be unset; only the value "12" turns on the 12-hour display.
		strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		if ("12".equals(strTimeFormat)) {
			is12 = true;
		} else {
			is12 = false;
		}
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void refreshAdapter(List<DeviceAlarmNotDisturbVO> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = View.inflate(context, R.layout.personal_item_nodisturb_alarm_list, null);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
		DeviceAlarmNotDisturbVO vo = items.get(position);
		String sb = "";
		if (is12) {
			try {
				// If either time fails to parse, sb stays empty and the row shows no time.
				Date start = sf24.parse(vo.getStartTime());
				Date end = sf24.parse(vo.getEndTime());
				String start12 = sf12.format(start);
				String end12 = sf12.format(end);
				// Example: 22:00 to 07:00 gives the 12-hour start, "-", the next-day label, a
				// space and the 12-hour end; the exact form comes from the locale pattern.
				sb = start12 + "-" + judgeDay(vo.getStartTime(), vo.getEndTime()) + " " + end12;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// Unlike the 12-hour form, this puts no space between the day label and the end time.
			sb = vo.getStartTime() + "-" + judgeDay(vo.getStartTime(), vo.getEndTime()) + vo.getEndTime();
		}

		final String finalSb = sb;
		holder.tvSchedulerTime.setText(sb);
		setRepeateTime(holder.tvSchedulerloops, vo.getLoops());
		if (vo.isAllDevIds()) {
			//所有设备
			holder.tvSchedulerDevice.setText(context.getResources().getString(R.string.ty_message_all_device_dnd_tip));
		} else {
			// devIds holds a JSON array; only its size is shown, through the count format string.
			JSONArray array = JSON.parseArray(vo.getDevIds());
			holder.tvSchedulerDevice.setText(String.format(context.getResources().getString(R.string.ty_message_dnd_device_count_tip), array.size()));
		}

		holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Reading the position at press time lets a moved row report where it is now. A
				// row being removed gives NO_POSITION and is ignored.
				if (itemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
					itemLongClickListener.OnItemLongClick(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()),finalSb);
				}
				// Returning true consumes the long press even with no listener set, so it never
				// also fires the click.
				return true;
			}
		});

		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
					itemClickListener.OnItemClick(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()));
				}

			}
		});
	}

	private void setRepeateTime(TextView view, String time) {
		// loops has one character per weekday. The four common patterns get fixed labels, and any
		// other pattern is spelled out by CommonUtil.getRepeatString.
		if (TextUtils.equals(time, "1111111")) {
			view.setText(R.string.everyday);
		} else if (TextUtils.equals(time, "0111110")) {
			view.setText(R.string.weekday);
		} else if (TextUtils.equals(time, "1000001")) {
			view.setText(R.string.weekend);
		} else if (TextUtils.equals(time, "0000000")) {
			view.setText(R.string.clock_timer_once);
		} else {
			view.setText(CommonUtil.getRepeatString(context, time));
		}
	}

	private String judgeDay(String start, String end) {
		// Zero-padded "HH:mm" strings sort like times, so an end earlier than the start means the
		// span crosses midnight. For example, "07:00" compared with "22:00" is negative. Equal
		// ends count as today.
		int result = end.compareTo(start);
		if (result < 0) {
			return context.getResources().getString(R.string.scene_next_day);
		}
		return context.getResources().getString(R.string.scene_today);
	}

	@Override
	public int getItemCount() {
		// refreshAdapter may store null, which counts as an empty list.
		return items != null ? items.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvSchedulerloops;
		TextView tvSchedulerTime;
		TextView tvSchedulerDevice;
		RelativeLayout relativeLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			tvSchedulerloops = itemView.findViewById(R.id.tv_scheduler_loops);
			tvSchedulerTime = itemView.findViewById(R.id.tv_scheduler_time);
			tvSchedulerDevice = itemView.findViewById(R.id.tv_scheduler_device);
			relativeLayout = itemView.findViewById(R.id.rl);
		}
	}

	public interface OnItemLongClickListener{
		void OnItemLongClick(int position,DeviceAlarmNotDisturbVO vo,String time);
	}

	public  interface OnItemClickListener{
		void OnItemClick(int position,DeviceAlarmNotDisturbVO vo);
	}
}
