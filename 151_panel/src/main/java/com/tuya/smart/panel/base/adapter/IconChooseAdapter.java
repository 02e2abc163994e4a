/*
 * Feeds a grid of icon choices grouped under category titles, where each ChooseIconGridData item
 * is a title when its type is 1 or an icon when its type is 2. The type drives everything:
 * getItemViewType returns it, onCreateViewHolder picks the holder from it, onBindViewHolder fills
 * that holder, and getSpanSize gives the span width for a grid layout. Tapping an icon passes its
 * value string, the same string parsed as the image URI, to the listener.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ChooseIconGridData;

import java.util.ArrayList;
import java.util.List;

public class IconChooseAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ItemClickListener listener;

    private List<ChooseIconGridData> data = new ArrayList<>();

    public IconChooseAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public interface ItemClickListener{
        void onClickItem(String value);
    }

    public void setListener(ItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Titles take 5 spans and icons 1, so in a grid of span count 5 a title fills a row and five
     * icons share one; any other type gives 0.
     */
    public int getSpanSize(int position) {
        ChooseIconGridData chooseIconGridData = data.get(position);
        if (chooseIconGridData.getType() == 1) {
            return 5;
        } else if (chooseIconGridData.getType() == 2) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only types 1 and 2 get a holder, so data must hold no other type, since any other value
        // returns null here.
        if (viewType == 1) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_icons_title, null));
        } else if (viewType == 2) {
            return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_choose_item, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ChooseIconGridData chooseIconGridData = data.get(position);

        if (chooseIconGridData.getType() == 1) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.tvCategory.setText(chooseIconGridData.getValue());
            L.i("tvCategory",chooseIconGridData.getValue());
        } else if (chooseIconGridData.getType() == 2) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            Uri uri = Uri.parse(chooseIconGridData.getValue());
            contentViewHolder.sdIcon.setImageURI(uri);
            // Only the icon view is clickable, not the whole item. The listener field is read at
            // click time, so a listener set after binding still gets the event.
            contentViewHolder.sdIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClickItem(chooseIconGridData.getValue());
                    }
                }
            });
            // Set both ways so a recycled holder drops an earlier item's mark. The adapter never
            // changes isSelected, so moving the mark needs updated data passed to setData.
            contentViewHolder.ivMark.setVisibility(chooseIconGridData.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {

        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategory;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_icon_category);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdIcon;
        private ImageView ivMark;

        public ContentViewHolder(View itemView) {
            super(itemView);
            sdIcon = itemView.findViewById(R.id.sd_panel_choose_icon);
            ivMark = itemView.findViewById(R.id.iv_choose_icon);
        }
    }

    /**
     * Copies the given items; null clears the grid.
     */
    public void setData(List<ChooseIconGridData> ChooseIconGridDatas) {
        data.clear();
        if (ChooseIconGridDatas != null) {
            data.addAll(ChooseIconGridDatas);
        }
        notifyDataSetChanged();
    }


}
