/*
 * Shows a sub-heading whose root view is itself the TextView, setting its text and, when asked,
 * padding converted from dp to pixels.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

public class SubHeadingViewHolder extends RecyclerView.ViewHolder {
    public SubHeadingViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Nothing happens if the root is not a TextView. Example: top 8, bottom 0, left 16 gives
     * padding (px of 16, px of 8, 0, 0); left 16 with top and bottom both 0 leaves the current
     * padding in place.
     */
    public void update(Context mContext, SubHeadingTextBean subHeadingTextBean) {
        if(itemView instanceof TextView){
            ((TextView) itemView).setText(subHeadingTextBean.getText());
            // Padding changes only when top or bottom is non-zero.
            // Right is always set to 0.
            if(subHeadingTextBean.getBottomPadding() != 0 || subHeadingTextBean.getTopPadding() != 0){
                ((TextView) itemView).setPadding(DensityUtil.dip2px(mContext,subHeadingTextBean.getLeftPadding()),DensityUtil.dip2px(mContext,subHeadingTextBean.getTopPadding()),0,DensityUtil.dip2px(mContext,subHeadingTextBean.getBottomPadding()));
            }
        }
    }
}
