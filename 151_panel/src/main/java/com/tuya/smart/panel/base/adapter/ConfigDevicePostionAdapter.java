/*
 * Shows a list of rooms in a RecyclerView, each row with the room name and a checked or unchecked
 * icon taken from RoomInfoBean.isSelected(). The adapter keeps the list object passed to its
 * constructor, so setData empties and refills that caller-owned list in place, and getData returns
 * the same object. A row tap goes to the listener registered with setOnItemClickListener. That
 * listener must be set before any row can be tapped, because the click handler calls it without a
 * null check.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.RoomInfoBean;
import com.tuya.smart.theme.TyTheme;

import java.util.List;

public class ConfigDevicePostionAdapter extends RecyclerView.Adapter<ConfigDevicePostionAdapter.RoomDetailViewHolder> {

    private Context mContext;
    /**
     * Same list object the caller passed to the constructor, so setData also changes the caller's
     * list.
     */
    private List<RoomInfoBean> roomInfoBeanList;
    private OnItemClickListener mOnItemClickListener = null;

    public ConfigDevicePostionAdapter(Context context, List<RoomInfoBean> roomBeanList) {
        this.mContext = context;
        this.roomInfoBeanList = roomBeanList;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the name text and the check icon once per inflated row, so each bind reuses them
     * without calling findViewById again.
     */
    static class RoomDetailViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final ImageView mImageView;
        RoomDetailViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.tv_room_name);
            mImageView = itemView.findViewById(R.id.iv_room_icon);
        }
    }

    @NonNull
    @Override
    public RoomDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_room, parent, false);
        final RoomDetailViewHolder viewHolder = new RoomDetailViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RoomDetailViewHolder holder, int position) {
        final RoomInfoBean roomInfoBean = roomInfoBeanList.get(position);
        holder.mNameView.setText(roomInfoBean.getRoomName());
        // The handler reads getAdapterPosition when the tap happens instead of capturing position,
        // so the listener gets the row's current index even after items shift without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        boolean isChecked = roomInfoBean.isSelected();
        // Before Lollipop, the drawable is wrapped with DrawableCompat, tinted with the theme's M1
        // color when checked, and set as the image. From Lollipop on, the same drawables are set
        // as the background without a tint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (isChecked) {
                Drawable check = mContext.getResources().getDrawable(R.drawable.panel_room_check);
                Drawable checkUp = DrawableCompat.wrap(check);
                DrawableCompat.setTint(checkUp, TyTheme.INSTANCE.getM1());
                holder.mImageView.setImageDrawable(checkUp);
            } else {
                Drawable uncheck = mContext.getResources().getDrawable(R.drawable.panel_room_uncheck);
                Drawable uncheckUp = DrawableCompat.wrap(uncheck);
                holder.mImageView.setImageDrawable(uncheckUp);
            }
        } else {
            holder.mImageView.setBackgroundResource(isChecked ? R.drawable.panel_room_check : R.drawable.panel_room_uncheck);
        }
    }

    @Override
    public int getItemCount() {
        return roomInfoBeanList.size();
    }

    /**
     * The list is cleared first, so passing null leaves the adapter empty rather than unchanged.
     */
    public synchronized void setData(List<RoomInfoBean> data) {
        roomInfoBeanList.clear();
        if (data != null) {
            roomInfoBeanList.addAll(data);
        }
    }

    public synchronized List<RoomInfoBean> getData() {
        return roomInfoBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
