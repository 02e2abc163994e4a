/*
 * Shows each SeekBarItem entry as a row holding a TouchSeekBar, and reports the final progress to
 * the listener together with the item's id. The seek bar listener is installed once per holder. It
 * reads the item stored by the last update, so a recycled row reports for the item it shows now.
 * Intermediate onProgress callbacks are ignored, and only onProgressChanged is forwarded.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.camera.uiview.seekbar.TouchSeekBar;

import java.util.List;

public class SeekBarItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public SeekBarItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> objects, int position) {
        return objects.get(position) instanceof SeekBarItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_seek_bar, viewGroup, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> objects, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        ((ViewHolder) viewHolder).update((SeekBarItem) objects.get(position));
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TouchSeekBar mSeekBar;
        OnItemOperateListener mOnItemOperateListener;
        /**
         * Replaced on every bind; the progress callback reads its id, so it must be set before the
         * user can move the bar.
         */
        SeekBarItem mItem;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mOnItemOperateListener = listener;
            mSeekBar = itemView.findViewById(R.id.camera_ring_volume_seekBar);
            mSeekBar.setOnProgressChangedListener(new TouchSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgress(View view, int progress) {

                }

                @Override
                public void onProgressChanged(View view, int progress) {
                    // Sends the bound item's id with the settled progress value.
                    mOnItemOperateListener.onProgressChanged(mItem.getId(),progress);
                }
            });

        }

        public void update(SeekBarItem item){
            mItem = item;
            // Only the progress is applied here; unlike the sub-item delegate, no minimum or
            // maximum is set, so the bar keeps the range it already has.
            mSeekBar.setProgress(item.getProgress());
        }
    }
}
