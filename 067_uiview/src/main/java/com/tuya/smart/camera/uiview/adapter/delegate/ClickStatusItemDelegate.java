/*
 * Renders CheckClickItem rows with a title, a check image and a subtitle. The subtitle can carry
 * an arrow and can be long-pressed to copy it. Rows send two kinds of taps to the listener. A tap
 * on the row sends onClick when the item is clickable, and a tap on the check image sends
 * onChecked(id, true) only while the item is OFF. Binding sets every view attribute from the item,
 * including the subtitle's long-press handler, because holders are reused across rows.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.utils.ViewUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;

import java.util.List;

public class ClickStatusItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;
    /**
     * Passed into update for loading the arrow drawable, reaching the clipboard service and
     * showing the copied toast.
     */
    private Context mContext;

    public ClickStatusItemDelegate(Context context, OnItemOperateListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof CheckClickItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder vh = (ViewHolder) holder;
        vh.update(mContext,(CheckClickItem) items.get(position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout must contain an ImageView with the check id and TextViews with the title and
        // subtitle ids; attachToRoot is false because RecyclerView attaches the row.
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_checkable_clickable, parent, false), mOnItemOperateListener);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvSubTitle;
        ImageView mIvCheck;
        /**
         * Last bound item, shared by both click listeners and null until the first bind.
         */
        private CheckClickItem mCheckClickItem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View v, OnItemOperateListener listener) {
            super(v);
            this.mOnItemOperateListener = listener;
            mIvCheck = (ImageView) v.findViewById(R.id.iv_checked);
            mTvTitle = (TextView) v.findViewById(R.id.menu_list_title);
            mTvSubTitle = (TextView) v.findViewById(R.id.menu_list_sub_title);
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {

                    // Only an OFF item produces a check request, and always with true, so tapping
                    // an already-on image sends nothing.
                    if (mCheckClickItem != null && mOnItemOperateListener != null && mCheckClickItem.getCheckStatus() == CheckClickItem.CHECK_STATUS.OFF) {
                        mOnItemOperateListener.onChecked(mCheckClickItem.getId(), true);
                    }
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCheckClickItem != null && mCheckClickItem.isClickable() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mCheckClickItem.getId());
                    }
                }
            });
        }

        public void update(Context context, final CheckClickItem item) {
            mCheckClickItem = item;

            // The arrow needs both clickable and showArrow; clearing it otherwise keeps a recycled
            // view from showing a previous row's arrow.
            if (item.isClickable() && item.isShowArrow()) {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getApplicationContext().getResources().getDrawable(R.drawable.camera_arrow_more), null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // NONE removes the image from layout. ON and OFF both keep it visible and set the
            // selected flag explicitly, so a reused view shows the right state. Keeping an OFF
            // image visible is what lets it take the tap that requests ON.
            switch (item.getCheckStatus()) {
                case NONE:
                    ViewUtils.setViewGone(mIvCheck);
                    break;
                case ON:
                    ViewUtils.setViewVisible(mIvCheck);
                    mIvCheck.setSelected(true);
                    break;
                case OFF:
                    ViewUtils.setViewVisible(mIvCheck);
                    mIvCheck.setSelected(false);
                    break;
            }
            mTvTitle.setText(item.getTitle());
            mTvSubTitle.setText(item.getSubTitle());
            // Each bind installs a new long-press listener that captures this item, so it copies
            // the subtitle of the row now shown. The else branch removes the listener and turns
            // off long-press so a recycled view cannot copy a previous row's text.
            if (item.isTextIsSelectable()){
                mTvSubTitle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (item == null){
                            return false;
                        }
                        // Places the subtitle on the system clipboard as plain text with no label,
                        // then shows the copied message as a toast.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, item.getSubTitle());
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.showToast(context, R.string.ty_copied);
                        // Returning false leaves the long press unconsumed by this listener.
                        return false;
                    }
                });
            } else {
                mTvSubTitle.setOnLongClickListener(null);
                mTvSubTitle.setLongClickable(false);
            }
        }
    }
}
