/*
 * Renders CheckItem rows with a title, an optional subtitle and a check mark. A tap anywhere on
 * the row is reported as onChecked with the negation of the item's current state. The holder never
 * flips the mark itself. The mark changes only when update binds an item whose isChecked value
 * differs.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.utils.ViewUtils;

import java.util.List;

public class CheckItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public CheckItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof CheckItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.camera_newui_recycle_item_checkable, parent, false);
        return new ViewHolder(view, mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((CheckItem) items.get(position));
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;

        TextView mSubTitle;

        ImageView mIvChecked;

        OnItemOperateListener mOnItemOperateListener;

        /**
         * Last bound item; the row listener reads it at tap time and checks it for null because
         * taps can come before the first bind.
         */
        CheckItem mCheckItem;

        public ViewHolder(@NonNull View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.mOnItemOperateListener = listener;
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            mIvChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemOperateListener && mCheckItem != null) {
                        // Sends the requested new state. For example, a row bound with isChecked
                        // true reports false, and it keeps showing the mark until the adapter
                        // rebinds it with a changed item.
                        mOnItemOperateListener.onChecked(mCheckItem.getId(), !mCheckItem.isChecked());
                    }
                }
            });
        }

        public void update(CheckItem checkItem) {
            mCheckItem = checkItem;
            // INVISIBLE rather than GONE keeps the mark's space reserved in both states; both
            // branches set visibility because the holder is reused across rows.
            if (checkItem.isChecked()) {
                ViewUtils.setViewVisible(mIvChecked);
            } else {
                ViewUtils.setViewInvisible(mIvChecked);
            }
            mTvTitle.setText(checkItem.getTitle());
            // TextUtils.isEmpty treats null and "" alike, so either one removes the subtitle from
            // layout; the visible branch must reset visibility for holders that last showed an
            // empty subtitle.
            if (TextUtils.isEmpty(checkItem.getSubTitle())) {
                mSubTitle.setVisibility(View.GONE);
            } else {
                mSubTitle.setVisibility(View.VISIBLE);
                mSubTitle.setText(checkItem.getSubTitle());
            }
        }
    }
}
