/*
 * Shows ShareItemBean entries as share-option rows in a RecyclerView and reports the ShareType of
 * a tapped row to an OnShareItemClickListener. The constructor copies the given list once, and
 * getItemCount and onBindViewHolder read only that copy. Each ShareWayViewHolder.onBind styles the
 * icon background by whether the TyTheme B1 color is dark, and tints the logo by the item's
 * followByTheme flag. Tinting branches on API level 21; below it only image alpha is changed.
 */
package com.tuya.smart.family.base.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.family.base.R;
import com.tuya.smart.family.base.bean.ShareItemBean;
import com.tuya.smart.family.base.constant.ShareType;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.ColorUtil;

import java.util.ArrayList;

public class ShareWayAdapter extends RecyclerView.Adapter<ShareWayAdapter.ShareWayViewHolder> {

    public interface OnShareItemClickListener {
        void onShareItemClick(ShareType shareType);
    }

    /**
     * Holds the adapter's own copy of the constructor data, so later adds or removes on the
     * caller's list do not reach it; nothing here replaces it after construction.
     */
    private ArrayList<ShareItemBean> items = new ArrayList<>(6);
    private OnShareItemClickListener mListener;

    public ShareWayAdapter(ArrayList<ShareItemBean> data, OnShareItemClickListener listener) {
        if (!items.isEmpty()) {
            items.clear();
        }
        // A null data list throws here, because addAll needs a collection.
        items.addAll(data);
        // May be null; clicks are then dropped by the null check in onBind.
        mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ShareWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent supplies layout params, while attachToRoot false leaves attaching the row
        // to RecyclerView.
        return new ShareWayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.family_share_way_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareWayViewHolder holder, int position) {
        ShareItemBean itemBean = items.get(position);
        holder.onBind(itemBean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class ShareWayViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mIvLogo;
        private TextView mTvName;
        private ImageView mIvLogoBg;

        public ShareWayViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvLogo = itemView.findViewById(R.id.iv_share_logo);
            mTvName = itemView.findViewById(R.id.tv_share_name);
            mIvLogoBg = itemView.findViewById(R.id.iv_bg);
        }

        public void onBind(final ShareItemBean itemBean) {
            // The theme counts as dark when its B1 color is dark, which picks a white background
            // at factor 0.1 instead of a black one at factor 0.05.
            boolean isDarkTheme = TyTheme.INSTANCE.isDarkColor(TyTheme.INSTANCE.getB1());
            int iconBgColor = 0;
            if (isDarkTheme) {
                iconBgColor = ColorUtil.getColor(Color.WHITE, 0.1f);
            } else {
                iconBgColor = ColorUtil.getColor(Color.BLACK, 0.05f);
            }
            // setBackgroundTintList exists from API 21 on; below that the background's image alpha
            // is lowered instead, and 25/255 is about 0.1 while 12/255 is about 0.05, the same
            // factors as the tint.
            if (Build.VERSION.SDK_INT >= 21) {
                mIvLogoBg.setBackgroundTintList(ColorStateList.valueOf(iconBgColor));
            } else {
                mIvLogoBg.setImageAlpha(isDarkTheme ? 25 : 12);
            }
            mTvName.setText(itemBean.getStringId());
            mIvLogo.setBackgroundResource(itemBean.getDrawableId());
            // Holders are reused, so on API 21 and above the tint is cleared for non-themed items;
            // otherwise a recycled row that last showed a themed item would keep its tint. Below
            // API 21 neither branch runs and the logo is never tinted.
            if (itemBean.isFollowByTheme() && Build.VERSION.SDK_INT >= 21) {
                mIvLogo.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.family_themed_dialog_title_color)));
            } else if (Build.VERSION.SDK_INT >= 21) {
                mIvLogo.setBackgroundTintList(null);
            }

            // Set again on every bind and capturing this itemBean, so a recycled row reports the
            // type of the item it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onShareItemClick(itemBean.getType());
                    }
                }
            });
        }
    }
}
