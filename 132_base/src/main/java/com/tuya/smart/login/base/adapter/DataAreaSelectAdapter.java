/*
 * Shows region servers as rows, with a check mark on the row whose position is marked true in
 * areaChooseMap. The constructor marks position 0, and the first row's label carries the
 * recommended suffix. A row click does not move the check by itself. It hands the server and its
 * position to the registered OnItemClickListener, and a caller moves the mark with setSelectData,
 * which rebuilds the map and redraws every row.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAreaSelectAdapter extends RecyclerView.Adapter<DataAreaSelectAdapter.DataAreaViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so it replaces the empty initial list, and
     * getItemCount follows whatever that list holds.
     */
    private List<Region.Server> datas = new ArrayList<>();
    /**
     * Maps each position to its checked state. A position with no entry reads as unchecked in both
     * onBindViewHolder and isCheckPosition.
     */
    private Map<Integer, Boolean> areaChooseMap = new HashMap<>();

    public DataAreaSelectAdapter(Context context, List<Region.Server> dataList) {
        mContext = context;
        datas = dataList;
        // Example: three servers give {0:true, 1:false, 2:false}. An empty list leaves the map
        // empty, so nothing is checked.
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                areaChooseMap.put(i, true);
            } else {
                areaChooseMap.put(i, false);
            }
        }
    }

    @NonNull
    @Override
    public DataAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout params on the root of the item XML are
        // not applied.
        return new DataAreaViewHolder(View.inflate(mContext, R.layout.login_layout_data_area_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final DataAreaViewHolder viewHolder, int position) {
        // The position is copied into a final local so the anonymous click listener can capture
        // it; a click reports the position the row had when it was bound.
        final int adapterPositon = position;
        Boolean isChoose = areaChooseMap.get(position);
        if (null == isChoose) {
            isChoose = false;
        }


        viewHolder.iv.setVisibility(isChoose ? View.VISIBLE : View.INVISIBLE);
        viewHolder.iv.setColorFilter(mContext.getResources().getColor(R.color.uispecs_check_color));
        // Only row 0 gets the suffix. For example, a server named "A" shows as "A (" followed by
        // the recommend string and ")".
        if (position == 0) {
            viewHolder.tv.setText(datas.get(position).getName() + " (" + mContext.getString(R.string.login_region_recommend) + ")");
        } else {
            viewHolder.tv.setText(datas.get(position).getName());
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(datas.get(adapterPositon), adapterPositon);
                }
            }
        });
    }


    /**
     * Every known position is reset to false first, so at most one row stays checked. Example:
     * setSelectData(2) on three servers gives {0:false, 1:false, 2:true}. A position outside the
     * list adds a key that no row shows.
     */
    public void setSelectData(int position) {
        for (int i = 0; i < datas.size(); i++) {
            areaChooseMap.put(i, false);
        }
        areaChooseMap.put(position, true);
        // Redraws every row so the old check mark is hidden as well as the new one shown.
        notifyDataSetChanged();
    }

    public boolean isCheckPosition(int position) {
        Boolean aBoolean = areaChooseMap.get(position);
        if (null == aBoolean) {
            aBoolean = false;
        }
        return aBoolean;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class DataAreaViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        public DataAreaViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_data_area);
            iv = (ImageView) itemView.findViewById(R.id.iv_data_area_choose);
        }
    }


    /**
     * Null until setOnItemClickListener is called; clicks made before then are ignored.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Region.Server s, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
