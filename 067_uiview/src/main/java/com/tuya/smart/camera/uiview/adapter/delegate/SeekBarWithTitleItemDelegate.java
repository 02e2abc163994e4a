/*
 * Shows each SeekBarWithTitleItem as a titled seek bar with limits, a step and a value label,
 * where the label is the progress followed by an optional unit. update copies the item's settings
 * into the layout and stores the unit. The listener set in the constructor reuses that unit to
 * refresh the label during dragging. On the final callback it also reports the item id and
 * progress to the listener.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;

import java.util.List;

public class SeekBarWithTitleItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public SeekBarWithTitleItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> objects, int position) {
        return objects.get(position) instanceof SeekBarWithTitleItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_seek_bar_with_title, viewGroup, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> objects, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        ((ViewHolder) viewHolder).update((SeekBarWithTitleItem) objects.get(position));
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        CameraSeekBarWithTitleLayout mSeekBar;
        OnItemOperateListener mOnItemOperateListener;
        SeekBarWithTitleItem mItem;
        /**
         * Starts empty and is never null after update, so the label shows the bare number when no
         * unit is bound.
         */
        String mUnit = "";

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mOnItemOperateListener = listener;
            mSeekBar = itemView.findViewById(R.id.camera_seekbar_with_title);
            mSeekBar.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View view, int progress) {
                    // Refreshes only the label while dragging; for example, progress 45 with unit
                    // "%" shows "45%", and nothing is reported yet.
                    String curValue = progress + mUnit;
                    mSeekBar.setShowProgress(curValue);
                }

                @Override
                public void onSeekProgressListener(View view, int progress) {
                    // The label is refreshed, and then the settled value is reported together with
                    // the bound item's id.
                    String curValue = progress + mUnit;
                    mSeekBar.setShowProgress(curValue);
                    mOnItemOperateListener.onProgressChanged(mItem.getId(), progress);
                }
            });
            // Takes the title colour from the current theme's attribute, following references. If
            // this throws, the stack trace is printed and the layout keeps its existing title
            // colour.
            try {
                TypedValue typedValue = new TypedValue();
                itemView.getContext().getTheme().resolveAttribute(R.attr.camera_panelmore_item_title_text_color, typedValue, true);
                mSeekBar.setTitleColor(typedValue.data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void update(SeekBarWithTitleItem item) {
            mItem = item;
            mSeekBar.setTitle(mItem.getTitle());
            // Limits and step are set before the progress so the value is placed within this
            // item's range; the label is then rebuilt from the item's progress.
            mSeekBar.setProgressLimit(mItem.getMin(), mItem.getMax());
            mSeekBar.setProgressStep(mItem.getStep());
            mSeekBar.setProgress(mItem.getProgress());
            // A null or empty unit becomes "", so the label never shows the text "null".
            mUnit = TextUtils.isEmpty(mItem.getUnit()) ? "" : mItem.getUnit();
            String curValue = mItem.getProgress() + mUnit;
            mSeekBar.setShowProgress(curValue);
        }
    }
}
