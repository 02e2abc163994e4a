/*
 * Shows each SeekBarSubItem entry as a row with its own seek-bar layout, and reports the settled
 * progress to the listener with the item's id. It works like the plain seek-bar delegate, except
 * that each bind also applies the item's own minimum and maximum. The callback installed in the
 * constructor reads the item stored by the latest update, so a recycled row reports for the item
 * it currently shows.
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
import com.tuya.smart.camera.uiview.adapter.item.SeekBarSubItem;
import com.tuya.smart.camera.uiview.seekbar.TouchSeekBar;

import java.util.List;

public class SeekBarSubItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public SeekBarSubItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> objects, int position) {
        return objects.get(position) instanceof SeekBarSubItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_seek_bar_sub, viewGroup, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> objects, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        ((ViewHolder) viewHolder).update((SeekBarSubItem) objects.get(position));
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TouchSeekBar mSeekBar;
        OnItemOperateListener mOnItemOperateListener;
        /**
         * Replaced on each bind; the progress callback reads its id when the user releases the
         * bar.
         */
        SeekBarSubItem mItem;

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
                    // Reports the bound item's id together with the final progress.
                    mOnItemOperateListener.onProgressChanged(mItem.getId(),progress);
                }
            });
        }

        public void update(SeekBarSubItem item){
            mItem = item;
            // The range is applied before the progress, so the new value is placed within this
            // item's bounds rather than the bounds left on a recycled bar.
            mSeekBar.setProgressMax(item.getMax());
            mSeekBar.setProgressMin(item.getMin());
            mSeekBar.setProgress(item.getProgress());
        }
    }
}
