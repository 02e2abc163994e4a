/*
 * Applies an EmptyBean's height and background to a spacer row's item view.
 */
package com.tuya.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);

    }

    public void update(Context context,EmptyBean emptyBean) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A height of 0 or less keeps whatever height the layout params already hold, which for a
        // recycled holder can be the height from an earlier bean.
        if (emptyBean.getHeightDp()>0) {
            layoutParams.height = DensityUtil.dip2px(context, emptyBean.getHeightDp());
        }
        itemView.setLayoutParams(layoutParams);
        // The colour value is used as a resource id; 0 leaves the current background unchanged.
        if (emptyBean.getColor()!=0) {
            this.itemView.setBackgroundResource(emptyBean.getColor());
        }
    }
}
