/*
 * Shows dashboard items as rows with an icon, name, value and unit, plus an arrow whose visibility
 * follows the item's show flag. setMDataList keeps the caller's list itself, and getmDataList
 * returns that same list, so the adapter and caller share it. Each bind fills the row and hooks
 * the value/unit area to the IUnitClickListenter, passing the bound position. Rows without a unit
 * hide the unit view and draw the value at the name's text size.
 */
package com.tuya.smart.dashboard.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.dashboard.R;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.view.IUnitClickListenter;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;

public class DeviceInfoSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty; setMDataList swaps in the caller's list by reference.
     */
    private ArrayList<DashBoardBean> mDataList;
    private LayoutInflater mInflater;
    private IUnitClickListenter unitClickListenter;

    public ArrayList<DashBoardBean> getmDataList() {
        return mDataList;
    }

    /**
     * Does not notify the adapter, so the caller must call a notify method before rows change.
     */
    public void setMDataList(ArrayList<DashBoardBean> mDataList) {
        this.mDataList = mDataList;


    }

    private Context mContext;

    public DeviceInfoSortAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        mContext = context;

    }

    /**
     * Must be set before any value/unit area is clicked, because the click handler calls it
     * directly.
     */
    public void setOnUnitClickListenter(IUnitClickListenter listenter) {
        this.unitClickListenter = listenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(
                mInflater.inflate(R.layout.homepage_recycle_item_device_info_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SortViewHolder sortViewHolder = (SortViewHolder) holder;
        sortViewHolder.update(mDataList.get(position));
        // Each bind replaces the previous listener, so the position reported is the one from this
        // holder's latest bind.
        sortViewHolder.llValueUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bound position is passed as both the first and the third argument.
                unitClickListenter.onItemClick(position, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        private TextView mDeviceName;
        private TextView mDeviceValue;
        private TextView mDeviceUnit;
        private SimpleDraweeView mDeviceIcon;
        private ImageView ivSelectUnit;
        private LinearLayout llValueUnit;
        /**
         * Value text size in pixels as inflated, kept so rows with a unit can restore it after a
         * unitless row changed it.
         */
        private float mDefaultValueSize;

        public SortViewHolder(View itemView) {
            super(itemView);
            mDeviceName = (TextView) itemView.findViewById(R.id.tv_device_sort_name);
            mDeviceValue = (TextView) itemView.findViewById(R.id.tv_device_sort_value);
            // Read before any bind can change the size.
            mDefaultValueSize = mDeviceValue.getTextSize();
            mDeviceUnit = (TextView) itemView.findViewById(R.id.tv_device_sort_unit);
            mDeviceIcon = (SimpleDraweeView) itemView.findViewById(R.id.item_device_sort_icon);
            ivSelectUnit = (ImageView) itemView.findViewById(R.id.iv_select_unit);
            llValueUnit = (LinearLayout) itemView.findViewById(R.id.ll_value_unit);
        }

        public void update(DashBoardBean bean) {
            // Room and device names are joined with a single space.
            mDeviceName.setText(bean.getRoomName() + " " + bean.getName());
            String value = bean.getValue();
            mDeviceValue.setText(value);
            String unit = bean.getUnit();
            // Both branches set visibility and text size, because a recycled holder may still
            // carry the other branch's state.
            if (TextUtils.isEmpty(unit)) {
                // without a unit, the value uses the name's text size
                mDeviceUnit.setVisibility(View.GONE);
                mDeviceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDeviceName.getTextSize());
            } else {
                mDeviceUnit.setVisibility(View.VISIBLE);
                mDeviceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultValueSize);
                // An empty unit is never written, so the hidden view keeps its old text until a
                // unit is set again.
                mDeviceUnit.setText(unit);
            }
            if (bean.getIcon() == null) {
                mDeviceIcon.setImageResource(R.drawable.homepage_ty_item_dp_icon);
            }
            // Null and empty icons fall back to the default drawable, and so does any exception
            // while parsing or loading. Each bind therefore replaces the icon from the previous
            // one.
            try {
                if (!TextUtils.isEmpty(bean.getIcon())) {
                    Uri uri = Uri.parse(bean.getIcon());
                    mDeviceIcon.setImageURI(uri);
                } else {
                    mDeviceIcon.setImageResource(R.drawable.homepage_ty_item_dp_icon);

                }
            } catch (Exception e) {
                e.printStackTrace();
                mDeviceIcon.setImageResource(R.drawable.homepage_ty_item_dp_icon);
            }

            // A null flag counts as false, so the arrow shows only when getShow is true.
            if (bean.getShow() != null&&  bean.getShow()) {
                ViewUtil.setViewVisible(ivSelectUnit);
            } else {
                ViewUtil.setViewGone(ivSelectUnit);
            }

        }

    }
}
