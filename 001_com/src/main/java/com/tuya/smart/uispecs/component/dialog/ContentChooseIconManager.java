/*
 * Shows the bean's image URIs as a six-column grid of icons inside dialog content, and keeps one
 * selected URI in the bean. The adapter reads the URI array and the current selection from the
 * bean on every bind. Tapping an icon writes its URI back as the bean's current object and redraws
 * the whole list. As a result, getData returns the last tapped URI, or whatever current object the
 * bean held before any tap.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;

public class ContentChooseIconManager extends AbsContentManager {
    private ContentTypeChooseImageBean bean;
    private RecyclerView rv;
    private ChooseIconAdapter adapter;

    public ContentChooseIconManager(Context mContext, ContentTypeChooseImageBean bean) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        // Six icons per row; row count follows from the length of the bean's URI array.
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 6));
        adapter = new ChooseIconAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // Returns the selection held in the bean, which the click handler below updates, rather
        // than state kept by this manager.
        return bean.getCurrentObject();
    }

    class ChooseIconAdapter extends RecyclerView.Adapter<ChooseIconViewHolder> {

        @NonNull
        @Override
        public ChooseIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChooseIconViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_icon, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ChooseIconViewHolder holder, int position) {
            // Position indexes straight into the bean's array, so the array must not shrink
            // between getItemCount and binding.
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // SRC_IN tints the icon's opaque pixels with the theme colour. The else branch clears
            // the tint, since recycled holders may still carry a filter from an earlier bind.
            if (bean.isNeedColorFilter()) {
                holder.sdvDevice.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.ty_theme_color_b4_n3), PorterDuff.Mode.SRC_IN);
            } else {
                holder.sdvDevice.setColorFilter(0);
            }
            // String.valueOf turns a null selection into "null", so with no current object no
            // ordinary URI matches and no cover is shown.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
            } else {
                holder.viewCover.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting is not a toggle here: tapping the selected icon sets the same URI
                    // again. A full notifyDataSetChanged is used so the previously covered item
                    // also rebinds and loses its cover.
                    bean.setCurrentObject(url);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }

    static class ChooseIconViewHolder extends RecyclerView.ViewHolder {
        private View viewCover;
        private SimpleDraweeView sdvDevice;

        public ChooseIconViewHolder(View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
        }
    }
}
