/*
 * Lists devices found by a scan, grouped into rows. Each row shows a type label and a nested list
 * of devices that the user can select or deselect. Selecting works on the beans themselves: a tap
 * flips a bean's selected flag, updates a per-row counter that sets the row's add-button look, and
 * reports the bean to the selection listener. The add button reports the row position to a
 * separate listener. Both listeners must be set before the user taps, because the click handlers
 * call them without a null check.
 */
package com.tuya.smart.deviceconfig.auto.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ScanConfigFindDeviceAdapter extends RecyclerView.Adapter<ScanConfigFindDeviceAdapter.ScanConfigFindDeviceViewHolder> {

    private Context mContext;
    /**
     * Each outer element is one row. The inner list holds that row's devices, and the row's label
     * is taken from the first device's type.
     */
    private List<List<DeviceScanConfigBean>> mScanedDevBeans = new ArrayList<>();
    private OnDeviceAddSelectedListener mOnDeviceAddSelectedListener;
    private OnDeviceAddListener mOnDeviceAddListener;


    public ScanConfigFindDeviceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    @NonNull
    public ScanConfigFindDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is given, so the layout attributes on the row's root element are not applied
        // by the inflater.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.scan_config_find_device_adapter_layout, null);
        return new ScanConfigFindDeviceViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ScanConfigFindDeviceViewHolder holder, final int position) {
        final List<DeviceScanConfigBean> item = mScanedDevBeans.get(position);
        // Null or empty groups are left unbound, which also ensures the get(0) calls below have an
        // element.
        if (item == null || item.size() == 0) {
            return;
        }
        // Types 1 and 9 give the Wi-Fi label, 2, 4, 5, 6 and 7 the Bluetooth label, 3 the gateway
        // label and 8 the gateway sub-device label. Any other value leaves the label text as it
        // was.
        if (item.get(0).getDeviceType() == 1
                || item.get(0).getDeviceType() == 9) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_wifi_dev));
        } else if (item.get(0).getDeviceType() == 2) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_bluetooth_dev));
        } else if (item.get(0).getDeviceType() == 3) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_gateway_dev));
        } else if (item.get(0).getDeviceType() == 4) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_bluetooth_dev));
        } else if (item.get(0).getDeviceType() == 5) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_bluetooth_dev));
        } else if (item.get(0).getDeviceType() == 6) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_bluetooth_dev));
        } else if (item.get(0).getDeviceType() == 7) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_bluetooth_dev));
        } else if (item.get(0).getDeviceType() == 8) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_gateway_sub_dev));
        }
        holder.addDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when this row was bound.
                mOnDeviceAddListener.onItemClick(v, position);
            }
        });

        holder.itemView.setClickable(true);
        // The nested device views are rebuilt on every bind, so their state always comes from the
        // beans' current selected flags.
        updateDevListLayout(holder.devListLayout, item, holder.addDev);
    }

    private void updateDevListLayout(LinearLayout devListLayout, List<DeviceScanConfigBean> item, final ImageView addDevView) {
        // Holders are recycled, so the device views from the previous bind must be removed before
        // new ones are added.
        devListLayout.removeAllViews();

        //保存选中设备的个数，可以在内部类中引用。
        final int[] selectedCount = {0};

        for (final DeviceScanConfigBean bean : item) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.scan_config_find_devs_list_layout, null);
            SimpleDraweeView devIcon = itemView.findViewById(R.id.iv_scan_find_dev_icon);
            if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
                Uri uri = Uri.parse(bean.getDeviceConfigIcon());
                devIcon.setImageURI(uri);
            } else {
                // Without an icon URL, types 2, 4, 5, 6 and 7 get the Bluetooth drawable and type
                // 3 gets the bitmap placeholder. Other types get no fallback.
                if (bean.getDeviceType() == 4
                        || bean.getDeviceType() == 5
                        || bean.getDeviceType() == 7
                        || bean.getDeviceType() == 2
                        || bean.getDeviceType() == 6) {
                    devIcon.setBackgroundResource(R.drawable.bluetooth_device_icon);
                } else if (bean.getDeviceType() == 3) {
                    devIcon.setBackgroundResource(R.drawable.config_bitmap);
                }
            }
            TextView devName = itemView.findViewById(R.id.tv_scan_find_dev_name);
            if (!TextUtils.isEmpty(bean.getDeviceConfigName())) {
                devName.setText(bean.getDeviceConfigName());
            } else {
                // Type 3 falls back to the smart-gateway string. Every other type shows the fixed
                // text "New Device".
                if (bean.getDeviceType() == 3) {
                    devName.setText(R.string.smart_gateway);
                } else {
                    devName.setText("New Device");
                }
            }
            // Each bean that is already selected adds one to the shared count as it is laid out.
            if (bean.isSelected()) {
                ++selectedCount[0];
                itemView.findViewById(R.id.iv_scan_find_dev_select_icon).setBackgroundResource(R.drawable.config_scan_to_add_select_shape);
            } else {
                itemView.findViewById(R.id.iv_scan_find_dev_select_icon).setBackgroundResource(R.drawable.config_scan_to_add_unselect_shape);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceScanConfigBean tmpBean = bean;
                    // The flag is flipped on the bean in the adapter's list, so the next bind of
                    // this row reads the new selection.
                    tmpBean.setSelected(!tmpBean.isSelected());
                    if (tmpBean.isSelected()) {
                        ++selectedCount[0];
                    } else {
                        --selectedCount[0];
                    }
                    //更新view的状态
                    updateAddDevViewStatus(selectedCount[0], addDevView);

                    // The listener gets the bean after the counter and the button look are already
                    // updated.
                    mOnDeviceAddSelectedListener.onItemSelected(bean);
                }
            });
            devListLayout.addView(itemView);
            // This runs after each device is added, so after the last one the add button reflects
            // the row's total. Earlier calls only show intermediate counts.
            updateAddDevViewStatus(selectedCount[0], addDevView);
        }
    }

    /**
     * A count of zero gives the unselected shape. Any other value gives the selected shape.
     */
    private void updateAddDevViewStatus(int selectedCount, ImageView addDevView) {
        if (selectedCount == 0) {
            addDevView.setBackgroundResource(R.drawable.config_scan_to_add_unselect_shape);
        } else {
            addDevView.setBackgroundResource(R.drawable.config_scan_to_add_select_shape);
        }
    }

    @Override
    public int getItemCount() {
        return mScanedDevBeans.size();
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's outer
     * list do not affect the adapter. The argument must be non-null.
     */
    public void setData(List<List<DeviceScanConfigBean>> scanedDevBeans) {
        mScanedDevBeans.clear();
        mScanedDevBeans.addAll(scanedDevBeans);
        notifyDataSetChanged();
    }

    public void setOnDeviceAddSelectedListener(OnDeviceAddSelectedListener listener) {
        mOnDeviceAddSelectedListener = listener;
    }

    public void setOnDeviceAddListener(OnDeviceAddListener listener) {
        mOnDeviceAddListener = listener;
    }

    public interface OnDeviceAddSelectedListener {
        void onItemSelected(DeviceScanConfigBean bean);
    }

    public interface OnDeviceAddListener {
        void onItemClick(View view, int position);
    }

    public class ScanConfigFindDeviceViewHolder extends RecyclerView.ViewHolder {

        final TextView deviceType;
        final ImageView addDev;
        final LinearLayout devListLayout;

        public ScanConfigFindDeviceViewHolder(final View itemView) {
            super(itemView);
            deviceType = itemView.findViewById(R.id.tv_dev_type);
            addDev = itemView.findViewById(R.id.iv_dev_add);
            devListLayout = itemView.findViewById(R.id.ll_scaned_device_list);
        }
    }
}
