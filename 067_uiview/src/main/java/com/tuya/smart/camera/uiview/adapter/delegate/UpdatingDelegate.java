/*
 * Shows each UpdatingItem as a row with a title and a progress bar. The adapter calls
 * isForViewType to claim entries and onCreateViewHolder to inflate the row. onBindViewHolder
 * copies the item's title and progress into the holder's views. No listener is attached, so these
 * rows only display a value.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.UpdatingItem;

import java.util.List;

public class UpdatingDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;

    public UpdatingDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> dataSet, int position) {
        // The check is on the runtime type, so subclasses of UpdatingItem also land here.
        return dataSet.get(position) instanceof UpdatingItem;
    }

    /**
     * Payloads are ignored. Each bind, including one made to refresh progress, sets both the title
     * and the bar value again.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((UpdatingItem) dataSet.get(position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_updating_btn, parent, false));
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;

        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mProgressBar = itemView.findViewById(R.id.progressBar1);
        }

        public void update(UpdatingItem item) {
            mTvTitle.setText(item.getTitle());
            // The item's progress is passed as it is. ProgressBar clamps it to the bar's own
            // range, so the item's progress must use the same scale as the bar's maximum.
            mProgressBar.setProgress(item.getProgress());
        }

    }
}
