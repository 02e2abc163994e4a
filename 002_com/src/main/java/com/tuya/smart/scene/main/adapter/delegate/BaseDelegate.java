/*
 * Shared base for the scene list delegates. It keeps the context and inflater for subclasses, and
 * on every bind it tags the item view with its list item so SceneItemDecoration can choose its
 * offsets.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.scene.base.bean.ISceneUIItem;

import java.util.List;

public abstract class BaseDelegate extends AdapterDelegate<List<ISceneUIItem>> {

    protected LayoutInflater mLayoutInflater;

    protected Context mContext;

    public BaseDelegate(Context context, LayoutInflater inflater) {
        mLayoutInflater = inflater;
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> sceneBeans, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Subclasses that override binding must call super so the tag stays current when views are
        // recycled.
        holder.itemView.setTag(sceneBeans.get(position));
    }
}
