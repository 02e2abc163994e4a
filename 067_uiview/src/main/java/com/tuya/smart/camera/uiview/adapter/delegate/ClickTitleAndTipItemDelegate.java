/*
 * Shows each ClickItem entry as a row with a title, a tip line and an optional remote icon, and
 * passes row taps to an OnItemOperateListener. The host delegation adapter calls isForViewType to
 * pick this delegate for a position, onCreateViewHolder to inflate the row, and onBindViewHolder
 * on every bind. The holder sets its click listener once, in its constructor. That listener reads
 * the item stored by the latest update, so a recycled row reports the id of the item it shows now.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.ClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class ClickTitleAndTipItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    /**
     * Kept only to hand to the holder's update on each bind; the inflater is built from the same
     * context.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public ClickTitleAndTipItemDelegate(Context context, OnItemOperateListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }


    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> objects, int position) {
        // A pure type test, so any ClickItem subclass also selects this delegate; the position
        // must be valid for the list.
        return objects.get(position) instanceof ClickItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_clickable_title_and_tip, viewGroup, false), mOnItemOperateListener);
    }

    /**
     * The casts rely on isForViewType having matched this position to a ClickItem and on
     * onCreateViewHolder having built this holder type. Payloads are ignored, so even a partial
     * rebind resets title, tip and icon.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> objects, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        ((ViewHolder) viewHolder).update(mContext, (ClickItem) objects.get(position));
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvSubTitle;
        SimpleDraweeView mImgDeviceIcon;
        /**
         * Null until the first bind; while null, taps on the row do nothing.
         */
        private ClickItem mClickItem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mOnItemOperateListener = listener;
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = itemView.findViewById(R.id.item_list_tip);
            mImgDeviceIcon = itemView.findViewById(R.id.img_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is forwarded only after a bind, only if the bound item reports itself
                    // clickable, and only if a listener was given. In every other case it is
                    // dropped.
                    if (null != mClickItem && mClickItem.isClickable()) {
                        if(null != mOnItemOperateListener){
                            mOnItemOperateListener.onClick(mClickItem.getId());
                        }
                    }
                }
            });
        }

        public void update(Context context, ClickItem item) {
            // Stored before the views change so the click listener set in the constructor reports
            // this item's id.
            mClickItem = item;
            mTvTitle.setText(item.getTitle());
            mTvSubTitle.setText(item.getSubTitle());
            // The icon is loaded and made visible only for a non-empty URL. Otherwise the icon
            // view is hidden.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(item.getIconUrl())
                        .build();
                mImgDeviceIcon.setController(controller);
                mImgDeviceIcon.setVisibility(View.VISIBLE);
            } else {
                mImgDeviceIcon.setVisibility(View.GONE);
            }
        }
    }
}
