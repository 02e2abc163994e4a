/*
 * Shows the bean's image URIs as a four-column grid with a top gap on each cell, letting the user
 * select at most one image or none. The selection lives in the bean as its current object. Each
 * bind compares the row's URI against it to choose between a front cover and a back cover, and
 * each tap toggles it and rebinds every row. getData returns that current object, and onDestroy
 * releases the activity reference kept by the base class.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.util.Utils;

public class ContentChooseImageManager extends AbsContentManager {
    private ContentTypeChooseImageBean bean;
    private RecyclerView rv;
    private ChooseImageAdapter adapter;

    public ContentChooseImageManager(Context mContext, ContentTypeChooseImageBean bean) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        // Four images per row, each pushed down by 13dp converted to pixels for the current
        // display density.
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        rv.addItemDecoration(new ItemDecoration(Utils.convertDpToPixel(activityWeakReference.get(), 13.0f)));
        adapter = new ChooseImageAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run more than once without failing; after it, the adapter
        // has no activity from which to inflate new rows.
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Returns the view inflated in the constructor whatever dialog is passed in.
        return mContentView;
    }

    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }

    class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageViewHolder> {

        @NonNull
        @Override
        public ChooseImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChooseImageViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ChooseImageViewHolder holder, int position) {
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // A selected row shows the front cover and hides the back one. An unselected row uses
            // INVISIBLE for the front cover, so it keeps its layout space, and shows the back
            // cover instead.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
                holder.viewCoverBack.setVisibility(View.GONE);
            } else {
                holder.viewCover.setVisibility(View.INVISIBLE);
                holder.viewCoverBack.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping acts as a toggle. If "a.png" is selected, tapping it sets the
                    // current object to "", so no URI matches and getData returns "". Tapping
                    // "b.png" instead moves the selection to it.
                    if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                       bean.setCurrentObject("");
                    } else {
                        bean.setCurrentObject(url);
                    }
                    // The whole list is rebound so the old selection's covers switch back as well.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }

    static class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        private View viewCover;
        private SimpleDraweeView sdvDevice;
        private View viewCoverBack;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
            viewCoverBack = itemView.findViewById(R.id.view_cover_back);
        }
    }

    /**
     * Gives each cell a fixed top offset only, with no left, right or bottom spacing.
     */
    static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The base call resets the rect to zero before the top is set. The first row therefore
            // also gets the gap above it.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
        }
    }
}
