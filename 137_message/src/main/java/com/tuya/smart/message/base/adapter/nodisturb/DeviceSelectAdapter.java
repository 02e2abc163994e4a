/*
 * Shows devices grouped by room as one flat, multi-select list. Each room's devices follow one
 * another, and the first device of a room also shows the room's location name as a header. A list
 * position is mapped back to a room index and a device index by adding up room sizes, and
 * getItemCount uses the same sum. The selection is a set of device ids that the caller hands in.
 * Row clicks change that set in place, and then every row is rebound.
 */
package com.tuya.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.Set;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.DeviceViewHolder> {
	private Context context;
	private ArrayList<NodisturbDevicesBean> beans;
	/**
	 * The caller's set is kept by reference, so the caller reads the current selection from that
	 * same set.
	 */
	private Set<String> checkedDeviceIds;

	public DeviceSelectAdapter(Context context, ArrayList<NodisturbDevicesBean> beans, Set<String> checkedDeviceIds) {
		this.context = context;
		this.beans = beans;
        this.checkedDeviceIds = checkedDeviceIds;
	}

	@NonNull
	@Override
	public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = View.inflate(context, R.layout.personal_item_nodisturb_mult_choice_devices, null);
		return new DeviceViewHolder(itemView);
	}

	/**
	 * Only the list is swapped; the checked set is kept as it is, so ids of devices no longer
	 * listed stay in it.
	 */
	public void refresh(ArrayList<NodisturbDevicesBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull DeviceViewHolder holder, final int position) {
		//找出是第几个Hotel  第几个设备
		int roomIndex = 0;
		int deviceIndex = 0;
		int nowPosition = 0;
		// Walks the rooms and adds up their sizes until the total passes position. Example: rooms
		// of 2 and 3 devices, position 3. After room 0 the total is 2, and 3-2 is not negative.
		// After room 1 it is 5, so roomIndex is 1 and deviceIndex is |5-3-3| = 1.
		for (int i = 0; i < beans.size(); i++) {
			int nowRoomDeviceSize = beans.get(i).getDevices().size();

			nowPosition += nowRoomDeviceSize;
			if (position - nowPosition < 0) {
				//当前废检查 房间
				roomIndex = i;

				//当前房间对应的下标
				deviceIndex = Math.abs(nowPosition - nowRoomDeviceSize - position);
				break;
			}
		}
		//获取到当前position对应的位置
		holder.tvDeviceName.setText(beans.get(roomIndex).getDevices().get(deviceIndex).getDeviceName());
		//处理头
		if (deviceIndex == 0) {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(beans.get(roomIndex).getLocationName());
		} else {
			holder.tvTitle.setVisibility(View.GONE);
		}
		//处理checked 状态
		String devId = beans.get(roomIndex).getDevices().get(deviceIndex).getDevId();
		if (checkedDeviceIds.contains(devId)) {
			holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_color));
			holder.tvDeviceName.getPaint().setFakeBoldText(true);
			holder.mCheckImg.setChecked(true, false);
		} else {
			holder.mCheckImg.setChecked(false, false);
			holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_gray));
			holder.tvDeviceName.getPaint().setFakeBoldText(false);
		}

		final int finalRoomIndex = roomIndex;
		final int finalDeviceIndex = deviceIndex;
		holder.mRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String devId = beans.get(finalRoomIndex).getDevices().get(finalDeviceIndex).getDevId();

				// 之前如果有选中 那么取消; 之前如果没有选择 就要选择;
				if (checkedDeviceIds.contains(devId)) {
					checkedDeviceIds.remove(devId);
				} else {
					checkedDeviceIds.add(devId);
				}
				// All rows are rebound, since the click changes only the set and not any single
				// tracked item.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		//根据 beans里面每个bean里面的设备的count相加
		int roomSize = beans.size();
		int totalSize = 0;
		for (int i = 0; i < roomSize; i++) {
			totalSize += beans.get(i).getDevices().size();
		}

		return totalSize;
	}

	public class DeviceViewHolder extends RecyclerView.ViewHolder {
		public TextView tvTitle;
		public TextView tvDeviceName;
		public CheckBoxWithAnim mCheckImg;
		public RelativeLayout mRl;

		public DeviceViewHolder(View itemView) {
			super(itemView);
			mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
			tvDeviceName = itemView.findViewById(R.id.tv_device_name);
			tvTitle = itemView.findViewById(R.id.tv_title);
			mCheckImg = (CheckBoxWithAnim) itemView.findViewById(R.id.iv_checkimg);
			//点击交给外层处理
			mCheckImg.setClickable(false);
		}
	}
}
