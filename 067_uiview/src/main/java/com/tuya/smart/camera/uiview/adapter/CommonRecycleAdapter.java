/*
 * Base RecyclerView adapter whose subclasses supply rows as a raw list; it reports zero rows while
 * that list is null.
 */
package com.tuya.smart.camera.uiview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List mItems = null;

    public abstract void setItems(List items);

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

}
