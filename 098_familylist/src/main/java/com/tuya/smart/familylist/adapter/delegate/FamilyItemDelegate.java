/*
 * Renders each FamilyItem row with a check mark for the chosen family, the title, and a
 * waiting-to-join status label for pending invitations. Pixel sizes are converted once in the
 * constructor and passed into each bind. There the status label's width is measured and subtracted
 * from the title's maximum width, so the two share a fixed row width.
 */
package com.tuya.smart.familylist.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.familylist.R;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.familylist.api.item.FamilyItem;
import com.tuya.smart.familylist.api.item.IHomeFuncItem;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

public class FamilyItemDelegate extends AdapterDelegate<List<IHomeFuncItem>> {

    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private Context mContext;
    //视图占用最大宽度，函数里固定变量
    private final int fTitleMaxWidth, fStatusMargin, fStatusMinWidth;


    public FamilyItemDelegate(Context context, View.OnClickListener clickListener) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = clickListener;
        mContext = context;

        fTitleMaxWidth = DensityUtil.dip2px(context, 296);
        fStatusMargin = DensityUtil.dip2px(context, 12);
        fStatusMinWidth = DensityUtil.dip2px(context, 56);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeFuncItem> items, int position) {
        // Claims only FamilyItem entries; any other IHomeFuncItem in the list would need another
        // delegate.
        return items.get(position) instanceof FamilyItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.homepage_recycle_item_family, parent, false), mOnClickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeFuncItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update((FamilyItem) items.get(position), mContext, fTitleMaxWidth, fStatusMargin, fStatusMinWidth);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvChecked;
        TextView mTvTitle, mTvStatus;

        public ViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            mIvChecked = itemView.findViewById(R.id.iv_checked);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            // One listener is shared by all rows; it tells them apart by the tag that update sets.
            itemView.setOnClickListener(onClickListener);
        }

        public void update(FamilyItem familyItem, Context context, int titleMaxWidth, int statusMargin, int statusMinWidth) {
            //viewholder的回收导致数据错乱，需要显示声明。
            itemView.setTag(familyItem);
            // INVISIBLE rather than GONE keeps the check mark's space, so titles stay aligned
            // whether or not the row is chosen.
            mIvChecked.setVisibility(familyItem.isChoosed() ? View.VISIBLE : View.INVISIBLE);
            // 1: pending invitation
            if (familyItem.getDealStatus() == 1) {
                String status = String.valueOf(MicroContext.getApplication().getResources().getText(R.string.home_wait_join));
                // Status width is the measured text width plus the margin, raised to at least the
                // minimum. For example, 40px of text with a 36px margin gives 76, below a 168px
                // minimum, so sT becomes 168; if 296dp is 888px, the title may then use 888 - 168
                // = 720px.
                int sT = (int) mTvStatus.getPaint().measureText(status) + statusMargin;

                ViewUtils.setViewVisible(mTvStatus);

                if (sT < statusMinWidth) {
                    sT = statusMinWidth;
                }
                mTvStatus.setMaxWidth(sT);
                mTvStatus.setText(status);
                // Keeps title and status together within titleMaxWidth.
                mTvTitle.setMaxWidth(titleMaxWidth - sT);
            }else {
                // Hiding the status and restoring the full title width are needed here because a
                // recycled holder may still carry a pending row's label and narrower title.
                ViewUtils.setViewGone(mTvStatus);
                mTvTitle.setMaxWidth(titleMaxWidth);
            }

            mTvTitle.setText(familyItem.getTitle());
        }

    }
}
