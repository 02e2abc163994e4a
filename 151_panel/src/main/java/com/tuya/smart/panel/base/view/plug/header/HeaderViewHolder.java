/*
 * Binds a HeaderViewBean to the device header row. The base class fills in the TextBean part, and
 * then this class sets the name, an optional room line and an optional rounded icon.
 */
package com.tuya.smart.panel.base.view.plug.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class HeaderViewHolder extends AbsTextViewHolder<HeaderViewBean> {

    private TextView devNameTv;
    private TextView devPositionTv;
    private SimpleDraweeView devIconSd;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        devNameTv = itemView.findViewById(R.id.tv_panel_device_name_tv);
        devPositionTv = itemView.findViewById(R.id.tv_panel_device_location_dev);
        devIconSd = itemView.findViewById(R.id.panel_device_img_sv);
    }

    public void update(Context mContext, HeaderViewBean headerViewBean) {
        super.update(headerViewBean);
        devNameTv.setText(headerViewBean.getDevName());
        // A null or empty position hides the room line. Otherwise the line reads as the room
        // string, a colon and the position; a position of Kitchen becomes the room label followed
        // by ": Kitchen".
        if (TextUtils.isEmpty(headerViewBean.getDevPosition())) {
            devPositionTv.setVisibility(View.GONE);
        } else {
            String position = mContext.getString(R.string.room) + ": " + headerViewBean.getDevPosition();
            devPositionTv.setText(position);
            devPositionTv.setVisibility(View.VISIBLE);
        }

        // With no icon URL, the hierarchy and the image are left as they were.
        if (!TextUtils.isEmpty(headerViewBean.getIconUrl())) {
            // 圆角
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(20);

            // Rounds the corners by 20 pixels and fades the loaded image in over 3000 ms; the
            // hierarchy is rebuilt on every update that has a URL.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams).setFadeDuration(3000).build();


            devIconSd.setHierarchy(hierarchy);

            devIconSd.setImageURI(headerViewBean.getIconUrl());
        }
    }


}
