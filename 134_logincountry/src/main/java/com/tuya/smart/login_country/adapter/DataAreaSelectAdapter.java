/*
 * Backs a RecyclerView list of Region.Server entries in which one row shows a check mark.
 * Selection is kept in a position-to-Boolean map that starts with row 0 checked. The bind step
 * reads that map and marks row 0 as the recommended choice. A tap only passes the bound server and
 * position to the registered listener, so the check mark moves only when setSelectData is called.
 */
package com.tuya.smart.login_country.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login_country.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAreaSelectAdapter extends RecyclerView.Adapter<DataAreaSelectAdapter.DataAreaViewHolder> {
    private Context mContext;
    private List<Region.Server> datas = new ArrayList<>();
    /**
     * Position-to-checked flags; both readers treat a missing key as unchecked.
     */
    private Map<Integer,Boolean> areaChooseMap=new HashMap<>();

    public DataAreaSelectAdapter(Context context, List<Region.Server> datas) {
        mContext = context;
        this.datas = datas;
        // Marks row 0 as the default choice, so three servers give {0:true, 1:false, 2:false}; an
        // empty list leaves the map empty.
        for (int i = 0; i < datas.size(); i++) {
            if(i==0){
                areaChooseMap.put(i,true);
            }else{
                areaChooseMap.put(i,false);
            }

        }
    }

    @NonNull
    @Override
    public DataAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataAreaViewHolder(View.inflate(mContext, R.layout.login_layout_data_area_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final DataAreaViewHolder holder, final int position) {
        final int adapterPositon = position;
        Boolean isChoose = areaChooseMap.get(position);
        if (null == isChoose) {
            isChoose = false;
        }
        holder.iv.setVisibility(isChoose?View.VISIBLE:View.INVISIBLE);
        holder.iv.setColorFilter(mContext.getResources().getColor(R.color.uispecs_check_color));
        // Only the first row gets the recommended suffix after the server name.
        if(position==0){
            holder.tv.setText(datas.get(position).getName()+" ("+mContext.getString(R.string.login_region_recommend)+")");
        }else{
            holder.tv.setText(datas.get(position).getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap leaves areaChooseMap unchanged, and mListener is read at click time, so a
                // listener set after binding is still used.
                if (null != mListener) {
                    mListener.onItemClick(datas.get(adapterPositon), adapterPositon);
                }
            }
        });

    }

    public void setSelectData(int position){
        // Clears every flag before setting one, so setSelectData(2) on three rows gives {0:false,
        // 1:false, 2:true}; notifyDataSetChanged then rebinds every row, which hides the old check
        // mark.
        for (int i = 0; i < datas.size(); i++) {
            areaChooseMap.put(i,false);
        }
        areaChooseMap.put(position,true);
        notifyDataSetChanged();

    }

    /**
     * Returns false for a position with no entry instead of unboxing a null Boolean.
     */
    public boolean isCheckPosition(int position){
        Boolean aBoolean = areaChooseMap.get(position);
        if(null==aBoolean){
            aBoolean=false;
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
            tv = itemView.findViewById(R.id.tv_data_area);
            iv = itemView.findViewById(R.id.iv_data_area_choose);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(Region.Server entity, int position);

    }

    private DataAreaSelectAdapter.OnItemClickListener mListener;

    public void setOnItemClickListener(DataAreaSelectAdapter.OnItemClickListener listener) {
        mListener = listener;
    }
}
