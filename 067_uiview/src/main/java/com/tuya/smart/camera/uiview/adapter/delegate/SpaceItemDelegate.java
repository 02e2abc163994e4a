/*
 * Turns each SpaceItem into a spacer row whose look comes entirely from its layout. Binding does
 * nothing, and the holder keeps no views.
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
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;

import java.util.List;

public class SpaceItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;

    public SpaceItemDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> objects, int position) {
        return objects.get(position) instanceof SpaceItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_space, viewGroup, false));
    }

    /**
     * Nothing to bind: a spacer has no item-specific content, so every SpaceItem and every payload
     * produce the same row.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> objects, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
