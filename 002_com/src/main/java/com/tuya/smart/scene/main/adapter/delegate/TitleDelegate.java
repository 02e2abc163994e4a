/*
 * Renders section headers in the scene list: isForViewType claims SceneTitleItemBean items,
 * onCreateViewHolder inflates the title layout, and onBindViewHolder casts the item and writes its
 * title text.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;

import java.util.List;

public class TitleDelegate extends BaseDelegate {

    public TitleDelegate(Context context, LayoutInflater mInflater) {
        super(context, mInflater);
    }

    @Override
    protected boolean isForViewType(@NonNull List<ISceneUIItem> baseSceneDataBeans, int position) {
        return baseSceneDataBeans.get(position) instanceof SceneTitleItemBean;
    }

    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.scene_item_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts rely on isForViewType having matched this position.
        super.onBindViewHolder(items, position, holder, payloads);
        ((ViewHolder) holder).update((SceneTitleItemBean) items.get(position));
    }

    /**
     * The inflated root itself serves as the label: update casts itemView to TextView, so the
     * title layout's root must be a TextView, or binding throws ClassCastException.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void update(SceneTitleItemBean item) {
            ((TextView) itemView).setText(item.getTitle());
        }
    }
}
