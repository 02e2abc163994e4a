/*
 * A RecyclerView adapter that shows the members of a switch group, one row per GroupDetailBean.
 * Each row looks up the device and its room by devId in the home SDK's cached data. The row
 * measures "device name + switch name" against a width precomputed from the screen. If the text
 * fits, it shows both on one line with the room below; otherwise it shows the name with the room
 * appended and moves the switch name to its own line. Row 0 is the master switch: it is dimmed and
 * swallows all touches.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.GroupExprBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.theme.TyTheme;

import java.util.ArrayList;
import java.util.List;

public class PanelDeviceSwitvhAdapter extends RecyclerView.Adapter<PanelDeviceSwitvhAdapter.PanelMutilSwitchViewHolder> {
    private Context mContext;
    private List<GroupExprBean.GroupDetailBean> mGroupDetailBeans = new ArrayList<>();

    public PanelDeviceSwitvhAdapter(Context context) {
        mContext = context;
    }

    @Override
    public PanelMutilSwitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_switch_item,parent,false);
        PanelMutilSwitchViewHolder viewHolder = new PanelMutilSwitchViewHolder(inflate);
        return viewHolder;
    }

    /**
     * Returns the pixel width of str drawn with the TextView's own paint. On any exception it
     * returns 0, which makes the caller treat the text as fitting.
     */
    private float measureTextLength(TextView tv, String str){
        try {
            TextPaint paint = tv.getPaint();
            float textWeidth = paint.measureText(str);

            return textWeidth;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final PanelMutilSwitchViewHolder holder, int position) {

        // Theme colours are set on every bind, so rows follow the current theme however the holder
        // was last used.
        holder.mrlPanelDeviceSwitch.setBackgroundColor(TyTheme.INSTANCE.getB6());
        holder.mPanelDeviceName.setTextColor(TyTheme.INSTANCE.B3().getN2());
        holder.mPanelDeviceSwitchName1.setTextColor(TyTheme.INSTANCE.B3().getN2());
        // Alpha is set in both branches because a holder dimmed at position 0 can be recycled for
        // another position.
        if (position == 0) {
            holder.itemView.setAlpha(0.8f);
        } else {
            holder.itemView.setAlpha(1f);
        }
        GroupExprBean.GroupDetailBean groupDetailBean = mGroupDetailBeans.get(position);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(groupDetailBean.getDevId());
        // A device missing from the cache gives an empty name here and the default icon below.
        String deviceName = deviceBean == null ? "" : deviceBean.getName();

        if (deviceBean == null || deviceBean.getIconUrl() == null || deviceBean.getIconUrl().isEmpty()) {
            holder.mIvIcon.setImageResource(R.drawable.panel_switch_device_default_icon);
        } else {
            Uri uri = Uri.parse(deviceBean.getIconUrl());
            holder.mIvIcon.setImageURI(uri);
        }
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(groupDetailBean.getDevId());

        // Device name and switch name are measured joined with no separator, matching how they sit
        // side by side in the fitting layout.
        float stringLength = measureTextLength(holder.mPanelDeviceSwitchName1,"" + deviceName + groupDetailBean.getSwitchName());
        String roomBeanName = roomBean==null?"":roomBean.getName();
        // Example: with 690 px available, a measured width of 720 px takes the first branch and
        // 500 px takes the second.
        if (stringLength > holder.getTextSpaceWidth()) {//拼接后的字符串长度是否大于 textView的可用宽度
            // In the overflow branch the room is shown in brackets after the device name, and the
            // third view carries the switch name, hidden when that name is empty.
            String strName  = roomBean == null ? "" : "["+roomBean.getName()+"]";
            holder.mPanelDeviceName.setText(deviceName+strName);
            holder.mPanelDeviceSwitchName1.setVisibility(View.GONE);
            if (TextUtils.isEmpty(groupDetailBean.getSwitchName())) {
                holder.mPanelSwitchName.setVisibility(View.GONE);
            }else {
                holder.mPanelSwitchName.setVisibility(View.VISIBLE);
            }
            holder.mPanelSwitchName.setText(groupDetailBean.getSwitchName());
        } else {
            // In the fitting branch the device and switch names share the first line, and the
            // third view carries the room name, hidden when there is no room.
            holder.mPanelDeviceSwitchName1.setVisibility(View.VISIBLE);
            holder.mPanelDeviceName.setText(deviceName);
            holder.mPanelDeviceSwitchName1.setText(groupDetailBean.getSwitchName());
            if (TextUtils.isEmpty(roomBeanName)){
                holder.mPanelSwitchName.setVisibility(View.GONE);
            }else {
                holder.mPanelSwitchName.setVisibility(View.VISIBLE);
            }
            holder.mPanelSwitchName.setText(roomBeanName);
        }

        if (position == 0) {//主控开关不让拖动
            // Returning true consumes every touch event on this row, so no gesture handling sees
            // it.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // Clearing the listener matters because a holder recycled from position 0 would
            // otherwise stay untouchable.
            holder.itemView.setOnTouchListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return mGroupDetailBeans.size();
    }

    /**
     * A null list simply empties the adapter. The method is synchronized, so concurrent calls
     * cannot interleave their clear and addAll steps.
     */
    public synchronized void setData(List<GroupExprBean.GroupDetailBean> groupDetailBeanList) {
        mGroupDetailBeans.clear();
        if(groupDetailBeanList!=null) {
            this.mGroupDetailBeans.addAll(groupDetailBeanList);
        }
        notifyDataSetChanged();
    }

    class PanelMutilSwitchViewHolder extends RecyclerView.ViewHolder {
        private TextView mPanelSwitchName;
        private TextView mPanelDeviceName;
        private SimpleDraweeView mIvIcon;
        private RelativeLayout mrlPanelDeviceSwitch;
        private TextView mPanelDeviceSwitchName1;
        private View mask;
        private float textSpaceWidth;

        PanelMutilSwitchViewHolder(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mPanelSwitchName = itemView.findViewById(R.id.tv_panel_switch_name);
            mPanelDeviceName = itemView.findViewById(R.id.tv_panel_device_name);
            mrlPanelDeviceSwitch = itemView.findViewById(R.id.rl_panel_device_switch);
            mPanelDeviceSwitchName1 = itemView.findViewById(R.id.tv_panel_switch_name1);

            // The text space is computed once per holder, at creation, from the full screen width
            // minus four dimension resources. For example, a 1080 px screen with dimensions of 72,
            // 84, 144 and 90 px leaves 690 px. It does not change when the screen width changes
            // for an existing holder.
            float itemRootPadding = itemView.getContext().getResources().getDimension(R.dimen.dp_24);
            float paddingLeft = itemView.getContext().getResources().getDimension(R.dimen.mg_28);
            float picatureWidth = itemView.getContext().getResources().getDimension(R.dimen.mg_48);
            float paddingRight = itemView.getContext().getResources().getDimension(R.dimen.mg_30);
            DisplayMetrics dm2 = itemView.getContext().getResources().getDisplayMetrics();
            //屏幕的宽度，用以计算最后TextView到底应该显示多宽
            int scrrenWidth = dm2.widthPixels;

            textSpaceWidth = scrrenWidth - (itemRootPadding + paddingLeft + picatureWidth + paddingRight);

        }

        public float getTextSpaceWidth() {
            return textSpaceWidth;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
