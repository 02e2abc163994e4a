/*
 * Shows sync-control choices from a DeviceSyncControlBean: first one row for each mcGroups entry,
 * then one row for each deviceList entry. A row is checked when its entry is marked as the current
 * device. Each row also holds a nested vertical list built by DevSyncInnerAdpter: a group row
 * lists its groupDetail devices, and a device row lists only itself. Taps on the check icon report
 * the row's adapter position to onItemCheckListener; updateData swaps in a new bean and redraws
 * every row. DevSyncControlItemDecoration draws a divider under each child of a RecyclerView.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DeviceSyncControlBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DevSyncControlAdapter extends RecyclerView.Adapter<DevSyncControlAdapter.DevSyncItemHolder> {
    private Context mContext;
    /**
     * A null bean gives an empty list: getItemCount returns 0 and binding does nothing.
     */
    private DeviceSyncControlBean deviceSyncControlBean;
    private onItemCheckListener onItemCheckListener;

    public DevSyncControlAdapter(Context context, DeviceSyncControlBean controlBean) {
        this.mContext = context;
        this.deviceSyncControlBean = controlBean;
    }

    public void updateData(DeviceSyncControlBean bean) {
        this.deviceSyncControlBean = bean;
        notifyDataSetChanged();
    }


    public void setOnItemCheckListener(onItemCheckListener listener) {
        onItemCheckListener = listener;
    }

    @NonNull
    @Override
    public DevSyncItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root view's layout_ attributes are not applied against
        // the RecyclerView here.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_list_item, null, false);
        DevSyncItemHolder holder = new DevSyncItemHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DevSyncItemHolder viewHolder, final int position) {
        if (deviceSyncControlBean == null) {
            return;
        }
        // Only group rows set this flag; device rows always pass false, so their nested list never
        // gets a header.
        boolean isAllOtherFamily = false;
        // Positions map groups first, then devices: with 2 groups and 3 devices, positions 0 and 1
        // are groups and positions 2 to 4 read deviceList indices 0 to 2 (position minus 2).
        if (position < deviceSyncControlBean.getMcGroups().size()) {
            isAllOtherFamily = deviceSyncControlBean.getMcGroups().get(position).isAllOthersFamily();
            if (deviceSyncControlBean.getMcGroups().get(position).isCurrentDev()) {
                viewHolder.mCheckIconIv.setChecked(true);
            } else {
                viewHolder.mCheckIconIv.setChecked(false);
            }
        } else if (deviceSyncControlBean.getDeviceList().size() == 0) {

        } else if (deviceSyncControlBean.getDeviceList().get(position - deviceSyncControlBean.getMcGroups().size()).isCurrentDev()) {
            viewHolder.mCheckIconIv.setChecked(true);
        } else {
            viewHolder.mCheckIconIv.setChecked(false);
        }

        // The position captured at bind time is the one reported, and the listener is checked for
        // null only when the tap happens.
        viewHolder.mCheckIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    onItemCheckListener.onItemChecked(position);
                }
            }
        });

        List<DeviceSyncControlBean.DeviceInfo> mDeviceInfoList;
        // A group row lists its groupDetail devices; a device row wraps its single DeviceInfo in a
        // one-item list, so both row kinds use the same inner adapter.
        if (position < deviceSyncControlBean.getMcGroups().size()) {
            mDeviceInfoList = deviceSyncControlBean.getMcGroups().get(position).getGroupDetail();
        } else {
            mDeviceInfoList = new ArrayList<>();

            mDeviceInfoList.add(deviceSyncControlBean.getDeviceList().get(position - deviceSyncControlBean.getMcGroups().size()));
        }
        initInnerData(viewHolder, mDeviceInfoList, isAllOtherFamily);

    }

    /**
     * A new layout manager and inner adapter are made on every bind, so the nested list is rebuilt
     * from the given data each time a row is rebound.
     */
    private void initInnerData(DevSyncItemHolder viewHolder, List<DeviceSyncControlBean.DeviceInfo> mDeviceInfoList, boolean isAllOtherFamily) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        viewHolder.mDeviceListRv.setLayoutManager(linearLayoutManager);
        DevSyncInnerAdpter devSyncInnerAdpter = new DevSyncInnerAdpter(mContext, mDeviceInfoList, isAllOtherFamily);
        viewHolder.mDeviceListRv.setAdapter(devSyncInnerAdpter);
        devSyncInnerAdpter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (deviceSyncControlBean == null) {
            return 0;
        }
        // The row count is groups plus devices, which matches the position split in
        // onBindViewHolder.
        return deviceSyncControlBean.getMcGroups().size() + deviceSyncControlBean.getDeviceList().size();
    }

    static class DevSyncItemHolder extends RecyclerView.ViewHolder {
        private CheckBoxWithAnim mCheckIconIv;
        private RecyclerView mDeviceListRv;

        public DevSyncItemHolder(@NonNull View itemView) {
            super(itemView);
            mCheckIconIv = itemView.findViewById(R.id.iv_check);
            // Animation is turned off and any listener is cleared here; the real click handler is
            // set on each bind.
            mCheckIconIv.setSupportAnimate(false);
            mCheckIconIv.setOnClickListener(null);
            mDeviceListRv = itemView.findViewById(R.id.rv_dev_list);
        }
    }


    /**
     * RecyclerView分割线
     */
    public static class DevSyncControlItemDecoration extends RecyclerView.ItemDecoration {

        private final Drawable mDivider;

        public DevSyncControlItemDecoration() {

            // The divider drawable is loaded once, from application resources, when the decoration
            // is created.
            mDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), R.drawable.panel_list_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Each item reserves space at its bottom equal to the divider's height, and
            // drawHorizontalLine paints into that space.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawHorizontalLine(c, parent, state);
        }

        public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin: a child whose bottom is at
                // 120 with an 8 margin and a 1-pixel divider gets a divider from 128 to 129.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    public interface onItemCheckListener {
        void onItemChecked(int position);
    }
}
