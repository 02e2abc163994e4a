/*
 * Shows each GridListItem as one row that hosts a nested RecyclerView of ThirdControlBean icons.
 * onBindViewHolder reads the item's sub-list and theme id, and the holder then installs a fresh
 * horizontal LinearLayoutManager and a new GridItemAdapter on every bind. The listener given to
 * this delegate is passed down to every icon cell. A null or empty sub-list leaves the nested list
 * with no adapter.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.GridListItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;

import java.util.List;

public class GridListAdapterDelegate extends AdapterDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Written by whichever holder bound last, because the inner holder class assigns it; each bind
     * replaces it with a new adapter.
     */
    private GridItemAdapter itemAdapter;
    private OnItemOperateListener mOnItemOperateListener;

    public GridListAdapterDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> objects, int position) {
        return objects.get(position) instanceof GridListItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_grid_layout, viewGroup, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> objects, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        ViewHolder recyclerViewHolder = ((ViewHolder) viewHolder);
        // Repeats the test isForViewType already made, so a non-matching entry is skipped without
        // error.
        if (objects.get(position) instanceof GridListItem) {
            GridListItem gridListItem = (GridListItem) objects.get(position);


            List<ThirdControlBean> datas = gridListItem.getSubObjects();
            // A null or empty sub-list clears the nested list's adapter and returns before update.
            if (datas == null || datas.size() == 0) {
                // Clearing matters because rows are recycled: otherwise the row would still show
                // the previous item's icons.
                recyclerViewHolder.mLayout.setAdapter(null);
                return;
            }
            recyclerViewHolder.update(mContext, datas, gridListItem.getCurThemeId());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView mLayout;
        OnItemOperateListener mListener;

        ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mListener = listener;
            mLayout = itemView.findViewById(R.id.grid_layout);
        }

        public void update(Context context, List<ThirdControlBean> datas, int curThemeId) {
            // A new manager and adapter are made on each bind, so the row shows only this item's
            // beans, laid out left to right.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLayout.setLayoutManager(linearLayoutManager);
            // The theme id is passed on so each icon cell can pick its plain or "_white" drawable.
            itemAdapter = new GridItemAdapter(context, datas, mListener, curThemeId);
            mLayout.setAdapter(itemAdapter);
        }
    }


}
