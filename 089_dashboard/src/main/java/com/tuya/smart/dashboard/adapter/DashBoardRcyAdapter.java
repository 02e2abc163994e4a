/*
 * Shows a list of DashBoardBean items in a RecyclerView, inflating every row from one item layout
 * that the second constructor can replace. updateData copies the caller's items into the adapter's
 * own list and rebinds everything. Binding fills the name, value and unit texts, then measures the
 * row's container and caps its width. The holder keeps the container's inflated width so that a
 * later, narrower item can return to it. A listener set through setOnRecyclerViewListener is
 * attached to the container at bind time and reports the holder's layout position when clicked.
 */
package com.tuya.smart.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.dashboard.R;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.utils.DensityUtil;
import com.tuya.smart.dashboard.utils.UnitUtils;
import com.tuya.smart.dashboard.view.DashBoardLayoutDistance;

import java.util.ArrayList;

public class DashBoardRcyAdapter extends RecyclerView.Adapter<DashBoardRcyAdapter.ViewHolder> {
    /**
     * Created once in the constructor and never reassigned; updateData clears and refills it, so
     * the adapter never holds a caller's list.
     */
    private ArrayList<DashBoardBean> mDataList;
    private LayoutInflater mInflater;
    /**
     * Used for every view type. The root must contain the four ids the holder looks up, and
     * ll_dashboard_item must be a LinearLayout.
     */
    private int mDefaultResItem = R.layout.homepage_recycle_item_dashboard_devinfo;
    private Context context;

    public DashBoardRcyAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    /**
     * The replacement layout needs the same ids as the default one, because the holder looks them
     * up unconditionally.
     */
    public DashBoardRcyAdapter(Context context, int resItem) {
        this(context);
        this.mDefaultResItem = resItem;
    }

    /**
     * Null is treated as an empty list. Items are copied, so later changes to the passed list show
     * only after the next call; notifyDataSetChanged rebinds every row.
     */
    public void updateData(ArrayList<DashBoardBean> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mDefaultResItem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.update(mDataList.get(position));
        // The listener is read at bind time, so one set later reaches a row only when that row is
        // bound again.
        if (onRecyclerViewListener != null) {
            holder.itemDashBoardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it still
                    // matches the row after items move.
                    int layoutPosition = holder.getLayoutPosition();
                    onRecyclerViewListener.onItemClick(holder.itemDashBoardLayout, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemDashBoardName;
        TextView itemDashBoardUnit;
        TextView itemDashBoardValue;
        LinearLayout itemDashBoardLayout;
        /**
         * Inflated layout width, saved once so the cap applied in update can be undone. Per
         * Android it may be a constant such as WRAP_CONTENT rather than pixels.
         */
        int itemDashBoardDefaultWidth;

        public ViewHolder(View itemView) {
            super(itemView);
            itemDashBoardName = (TextView) itemView.findViewById(R.id.tv_dashboard_name);
            itemDashBoardUnit = (TextView) itemView.findViewById(R.id.tv_dashboard_unit);
            itemDashBoardValue = (TextView) itemView.findViewById(R.id.tv_dashboard_value);
            itemDashBoardLayout = (LinearLayout) itemView.findViewById(R.id.ll_dashboard_item);
            itemDashBoardDefaultWidth = itemDashBoardLayout.getLayoutParams().width;
        }

        public void update(DashBoardBean bean) {
            itemDashBoardName.setText(bean.getRoomName() + "" + bean.getName());
            itemDashBoardValue.setText(bean.getValue() + "");
            String unit = bean.getUnit();
            itemDashBoardUnit.setText(unit);
            // The unit is passed on to UnitUtils on every bind, in bind order.
            UnitUtils.setTempUnitProxy(unit);
            // UNSPECIFIED specs place no limit on the container, so its measured width is the
            // width its content asks for.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemDashBoardLayout.measure(w, h);
            int measuredWidth = itemDashBoardLayout.getMeasuredWidth();
            // Converted to dp so it can be compared with the cap, which is computed in dp.
            int widthDp = DensityUtil.px2dp(context, measuredWidth);
            ViewGroup.LayoutParams layoutParams1 = itemDashBoardLayout.getLayoutParams();
            int width = DensityUtil.getWidthDp(context);
            DashBoardLayoutDistance layoutDistance = new DashBoardLayoutDistance(context);
            int distance = layoutDistance.getAllSpace();
            // at most a third of the remaining screen width per item
            int sonLayoutWidth = (width - distance) / 3;
            // Example: a 360dp screen with 30dp of spacing gives a 110dp cap, so an item measuring
            // 130dp is set to 110dp. Items that are narrower keep the layout's own width.
            if (widthDp > sonLayoutWidth) {
                // The cap goes back to pixels because layout params take pixels.
                layoutParams1.width = DensityUtil.dp2px(context, sonLayoutWidth);

            } else {
                layoutParams1.width = itemDashBoardDefaultWidth;
            }
            // Setting the params again makes the container lay out with the new width.
            itemDashBoardLayout.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    /**
     * view is the row's container, and position is the holder's layout position at the moment of
     * the click.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }
}
