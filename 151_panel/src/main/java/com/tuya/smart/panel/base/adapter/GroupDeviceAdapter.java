/*
 * Fills each row of a device list from a GroupDeviceDetailBean, showing an icon, a name, a home
 * and room line, and either a selection marker or an offline label. BaseListArrayAdapter turns a
 * row view into an InnerViewHolder through view2Holder and calls bindView for each item, which
 * passes the bean to initData. initData resets the visibility of the name views, the marker and
 * the offline label in every case, so a recycled row does not keep an earlier device's layout.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.List;

public class GroupDeviceAdapter extends BaseListArrayAdapter<GroupDeviceDetailBean> {

    private static final String TAG = "GroupDeviceAdapter";

    public GroupDeviceAdapter(Context context, int resource, List<GroupDeviceDetailBean> data) {
        super(context, resource, data);
    }

    @Override
    protected ViewHolder view2Holder(View v) {
        return new InnerViewHolder(v);
    }

    @Override
    protected void bindView(ViewHolder holder, GroupDeviceDetailBean item) {

        holder.initData(item);

    }

    public static class InnerViewHolder extends ViewHolder<GroupDeviceDetailBean> {
        private ImageView selected;
        private SimpleDraweeView deviceIcon;
        final TextView mNameView;
        final TextView mRoomView;
        final TextView mNameBakView;
        final TextView mOfflineView;

        public InnerViewHolder(View contentView) {
            super(contentView);
            selected = (ImageView) contentView.findViewById(R.id.iv_device_list_dot);
            deviceIcon = (SimpleDraweeView) contentView.findViewById(R.id.iv_device_icon);
            mNameView = contentView.findViewById(R.id.tv_devs_name);
            mRoomView = contentView.findViewById(R.id.tv_devs_room);
            mNameBakView = contentView.findViewById(R.id.tv_devs_name_bak);
            mOfflineView = contentView.findViewById(R.id.tv_offline);
        }

        @Override
        public void initData(GroupDeviceDetailBean deviceBean) {
            // A null or empty icon URL falls back to the bundled device icon. Otherwise the URL is
            // parsed and handed to the SimpleDraweeView.
            if (deviceBean.getDeviceBean().getIconUrl() != null && !deviceBean.getDeviceBean().getIconUrl().isEmpty()) {
                Uri uri = Uri.parse(deviceBean.getDeviceBean().getIconUrl());
                deviceIcon.setImageURI(uri);
            } else {
                deviceIcon.setImageResource(R.drawable.panel_device_icon);
            }

            // Resets the row to the two-line layout first, because the branches below switch to
            // the single name view only when needed.
            mNameView.setVisibility(View.VISIBLE);
            mRoomView.setVisibility(View.VISIBLE);
            mNameBakView.setVisibility(View.GONE);
            mNameView.setText(deviceBean.getDeviceBean().getName());

            // With both names present, the line reads "Home  Room" with two spaces between them. A
            // home name alone shows just the home. With no home name, the row collapses to the
            // single name view, even if a room name exists.
            if (!TextUtils.isEmpty(deviceBean.getBelongHomeName()) && !TextUtils.isEmpty(deviceBean.getBelongRoomName())) {
                mRoomView.setText(deviceBean.getBelongHomeName() + "  " + deviceBean.getBelongRoomName());
            } else {
                if (!TextUtils.isEmpty(deviceBean.getBelongHomeName())) {
                    mRoomView.setText(deviceBean.getBelongHomeName());
                } else {
                    mNameView.setVisibility(View.GONE);
                    mRoomView.setVisibility(View.GONE);
                    mNameBakView.setVisibility(View.VISIBLE);
                    mNameBakView.setText(deviceBean.getDeviceBean().getName());
                }
            }

            // ZigBee sub-devices that are offline show the offline label and no selection marker.
            // Online ZigBee sub-devices and all other devices show the marker.
            if (deviceBean.getDeviceBean().isZigBeeSubDev()) {
                if (deviceBean.isOnline()) {
                    selected.setVisibility(View.VISIBLE);
                    // Checked shows the selected image on a circle background. Unchecked shows the
                    // empty circle and clears the background, so a reused row does not keep the
                    // old circle.
                    if (deviceBean.isChecked()) {
                        selected.setImageResource(R.drawable.panel_selected);
                        selected.setBackgroundResource(R.drawable.panel_circle_shape);
                    } else {
                        selected.setImageResource(R.drawable.group_unselect_circle_shape);
                        selected.setBackground(null);
                    }
                    mOfflineView.setVisibility(View.GONE);
                } else {
                    selected.setVisibility(View.GONE);
                    mOfflineView.setVisibility(View.VISIBLE);
                }
            } else {
                // Devices that are not ZigBee sub-devices show the marker whatever their online
                // state, so the offline label is always hidden here.
                selected.setVisibility(View.VISIBLE);
                mOfflineView.setVisibility(View.GONE);
                // Same checked and unchecked images as the ZigBee branch, with the background
                // cleared in the unchecked case for recycled rows.
                if (deviceBean.isChecked()) {
                    selected.setImageResource(R.drawable.panel_selected);
                    selected.setBackgroundResource(R.drawable.panel_circle_shape);
                } else {
                    selected.setImageResource(R.drawable.group_unselect_circle_shape);
                    selected.setBackground(null);
                }
            }
        }
    }


}
