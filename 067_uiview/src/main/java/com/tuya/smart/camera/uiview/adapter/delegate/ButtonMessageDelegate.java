/*
 * Renders ButtonMessageItem rows with a title, a subtitle that may carry a trailing arrow, and a
 * status text view. Rows report two kinds of taps. A tap on the whole row sends onClick only when
 * the bound item is clickable. A tap on the status view sends onChecked(id, true) only while the
 * item's status is OFF. Each bind copies the item's state into the views, and the listeners read
 * the stored item at tap time.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.utils.ViewUtils;

import java.util.List;

public class ButtonMessageDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;
    /**
     * Kept for update, which needs resources to load the arrow drawable.
     */
    private Context mContext;

    public ButtonMessageDelegate(Context context, OnItemOperateListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof ButtonMessageItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder vh = (ViewHolder) holder;
        vh.update(mContext, (ButtonMessageItem) items.get(position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout must contain TextViews with the status, title and subtitle ids that the
        // holder looks up; attachToRoot is false because RecyclerView attaches the row.
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_message_clickable, parent, false), mOnItemOperateListener);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvSubTitle;
        TextView mIvCheck;
        /**
         * Last bound item, shared by both click listeners; it is null until the first bind, which
         * is why each listener checks it.
         */
        private ButtonMessageItem mbtnMessageitem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View v, OnItemOperateListener listener) {
            super(v);
            this.mOnItemOperateListener = listener;
            mIvCheck = (TextView) v.findViewById(R.id.menu_tv_status);
            mTvTitle = (TextView) v.findViewById(R.id.menu_list_title);
            mTvSubTitle = (TextView) v.findViewById(R.id.menu_list_sub_title);
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {

                    // Only an OFF item produces a check request, and always with true; no tap here
                    // asks to turn a status off.
                    if (mbtnMessageitem != null && mOnItemOperateListener != null && mbtnMessageitem.getCheckStatus() == ButtonMessageItem.CHECK_STATUS.OFF) {
                        mOnItemOperateListener.onChecked(mbtnMessageitem.getId(), true);
                    }
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isClickable is read at tap time from the bound item, so a rebind with a
                    // non-clickable item silences the row without replacing the listener.
                    if (mbtnMessageitem != null && mbtnMessageitem.isClickable() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mbtnMessageitem.getId());
                    }
                }
            });
        }

        public void update(Context context, ButtonMessageItem item) {
            mbtnMessageitem = item;
            // The arrow shows only when the item is both clickable and asks for it; the else
            // branch clears the drawable so a recycled view does not keep a previous row's arrow.
            if (item.isClickable() && item.isShowArrow()) {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getApplicationContext().getResources().getDrawable(R.drawable.camera_arrow_more), null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // NONE removes the status view from layout, OFF hides it but keeps its space, and ON
            // shows it in the selected state.
            switch (item.getCheckStatus()) {
                case NONE:
                    ViewUtils.setViewGone(mIvCheck);
                    break;
                case ON:
                    ViewUtils.setViewVisible(mIvCheck);
                    mIvCheck.setSelected(true);
                    break;
                case OFF:
                    ViewUtils.setViewInvisible(mIvCheck);
                    break;
            }
            mTvTitle.setText(item.getTitle());
            mTvSubTitle.setText(item.getSubTitle());
        }
    }
}
