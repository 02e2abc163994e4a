/*
 * Shows a four-column grid of colour swatches from the bean's colour strings and records the
 * tapped one as the bean's current object, which getData returns. The adapter reads the colours
 * and the selection from the bean on every bind, so a tap only updates the bean and redraws the
 * grid to move the selection ring.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.util.Utils;

import java.lang.ref.WeakReference;

public class ContentPaletteManager implements IContentManager {

    private ContentTypePaletteBean bean;
    private RecyclerView rv;
    private PaletteAdapter adapter;

    private View mContentView;


    private WeakReference<Context> activityWeakReference;

    /**
     * The context is held weakly; inflation and every later bind read it through this reference.
     */
    public ContentPaletteManager(Context mContext, ContentTypePaletteBean bean) {

        activityWeakReference = new WeakReference<>(mContext);
        this.bean = bean;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_rv_center, null);

        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        // The gap is 28 dp converted to pixels and goes only above rows after the first.
        rv.addItemDecoration(new ItemDecoration(activityWeakReference.get(), 4, Utils.convertDpToPixel(activityWeakReference.get(), 28)));
        adapter = new PaletteAdapter();
        rv.setAdapter(adapter);
    }

    /**
     * Clears the context reference; the adapter reads the context when it creates or binds items,
     * so the grid must not rebind after this.
     */
    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog mDialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }

    class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {


        @NonNull
        @Override
        public PaletteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_palette, null);
            return new PaletteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PaletteViewHolder holder, final int position) {
            // Colour strings may omit the leading '#', e.g. "FF0000" is parsed as "#FF0000"; a
            // string Color.parseColor cannot read throws IllegalArgumentException.
            int color;
            if (!bean.getColors()[position].contains("#")) {
                color = Color.parseColor("#" + bean.getColors()[position]);
            } else {
                color = Color.parseColor(bean.getColors()[position]);
            }
            holder.ivFill.setColorFilter(color);

            // Selection is matched against the raw array string, so the stored selection must be
            // spelled exactly as in the array.
            if (TextUtils.equals(bean.getColors()[position], String.valueOf(bean.getCurrentObject()))) {
                final GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                // The ring is an oval outline 3 dp wide in the swatch's own colour.
                int padding = Utils.convertDpToPixel(activityWeakReference.get(), 3);
                drawable.setStroke(padding, color);
                holder.ivStroke.setImageDrawable(drawable);
                holder.ivStroke.setVisibility(View.VISIBLE);
            } else {
                holder.ivStroke.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the array string itself and redraws every item, so the old ring hides
                    // and the new one appears.
                    bean.setCurrentObject(bean.getColors()[position]);
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getColors().length;
        }

        class PaletteViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivStroke, ivFill;

            public PaletteViewHolder(View itemView) {
                super(itemView);

                ivStroke = itemView.findViewById(R.id.iv_stroke);
                ivFill = itemView.findViewById(R.id.iv_fill);
            }
        }
    }

    /**
     * Adds vertical gaps only; horizontal placement is left to the grid layout manager.
     */
    static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;

        Context mContext;

        public ItemDecoration(Context mContext, int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.mContext = mContext;
        }


        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);

            // Positions 0..spanCount-1 form the first row and get no top gap; with 4 columns, item
            // 4 starts the second row and gets one.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
