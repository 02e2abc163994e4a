/*
 * Shows each TitleItem as a heading text whose look depends on the item's theme value. The adapter
 * uses isForViewType to send TitleItem entries here and onCreateViewHolder to inflate the title
 * layout. Each bind sets the text and then applies one of two full style sets. Theme 1 uses the
 * layout's own colours, larger text, a three-line limit and even margins. Every other value uses a
 * fixed colour, smaller text, unlimited lines and smaller right and bottom margins.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

import java.util.List;

public class TitleItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;

    public TitleItemDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> dataSet, int position) {
        // Matches by runtime type, so subclasses of TitleItem are handled here as well.
        return dataSet.get(position) instanceof TitleItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_title, parent, false));
    }

    /**
     * Payloads are not used. Each bind restyles the row in full from the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((TitleItem) dataSet.get(position));
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        /**
         * Read once from the inflated layout, so theme 1 can put the layout's colours back after a
         * recycled holder has shown the fixed colour of the other themes.
         */
        private ColorStateList mDefaultTextColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // When the root is not a TextView, tvTitle stays null and update then changes nothing.
            if (itemView instanceof TextView) {
                tvTitle = (TextView) itemView;
                mDefaultTextColors = tvTitle.getTextColors();
            }
        }

        public void update(TitleItem titleItem) {
            if (tvTitle == null) {
                return;
            }
            tvTitle.setText(titleItem.getTitle());
            // New params are built on every bind, so margins from an earlier theme never carry
            // over to a reused holder.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Theme 1 gives 15sp text (setTextSize defaults to sp), at most three lines ending in
            // an ellipsis, and a 16dp margin on every side.
            if (titleItem.getTheme() == 1) {
               tvTitle.setTextColor(mDefaultTextColors);
               tvTitle.setTextSize(15);
               tvTitle.setMaxLines(3);
               tvTitle.setEllipsize(TextUtils.TruncateAt.END);
               layoutParams.setMargins(DensityUtil.dip2px(16),
                        DensityUtil.dip2px(16),
                        DensityUtil.dip2px(16),
                        DensityUtil.dip2px(16));
                tvTitle.setLayoutParams(layoutParams);
            } else {
                tvTitle.setTextColor(Color.parseColor("#989898"));
                tvTitle.setTextSize(13);
                tvTitle.setMaxLines(Integer.MAX_VALUE);
                tvTitle.setEllipsize(null);
                layoutParams.setMargins(DensityUtil.dip2px(16),
                        DensityUtil.dip2px(16),
                        DensityUtil.dip2px(8),
                        DensityUtil.dip2px(8));
                tvTitle.setLayoutParams(layoutParams);
            }
        }

    }


}
