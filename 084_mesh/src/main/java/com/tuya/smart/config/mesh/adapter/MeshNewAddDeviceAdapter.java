/*
 * Drives a RecyclerView of devices being added to a mesh, with an icon, a name and a status marker
 * on each row. setData replaces the rows and sets whether the markers look enabled. When a row has
 * no icon or name, the adapter looks in a product-info cache keyed by product id. On a cache miss
 * it stores a placeholder and fetches the product info; on success it writes the name and icon
 * into the row's bean and redraws every row. Tapping a status marker reports that row's bean to
 * the listener.
 */
package com.tuya.smart.config.mesh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.bean.MeshAddDeviceBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshNewAddDeviceAdapter extends RecyclerView.Adapter {
    private List<MeshAddDeviceBean> mDataList;
    private final LayoutInflater mInflater;
    private final Context mContext;
    private OnClickListener mListener;
    private boolean isClickable = false; //是否可用
    /**
     * Status codes matched against getStatus() in initData; any other value leaves the marker
     * image from whatever this recycled holder showed before.
     */
    public static int ADD_DEVICE_FAIL_TIP = 0;
    public static int ADD_DEVICE_FAIL_TRY = 1;
    public static int ADD_DEVICE_SUCC = 2;
    public static int ADD_DEVICE_TRYING = 3;

    /**
     * Shared by all rows. A placeholder holding only a name is stored before the fetch starts, so
     * later binds never request the same id again, even after a failed fetch.
     */
    private Map<String, ProductInfoBean> productNameList = new HashMap<>();
    ConfigBusiness mMeshBusiness = new ConfigBusiness();

    public MeshNewAddDeviceAdapter(Context context, OnClickListener listener) {
        mDataList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    /**
     * isClickable only changes the marker's alpha; the tap listener stays attached either way.
     */
    public void setData(List<MeshAddDeviceBean> datas, boolean isClickable) {
        mDataList.clear();
        mDataList.addAll(datas);
        this.isClickable = isClickable;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.bluemesh_list_item_add_mesh_device_new, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates DeviceViewHolder, so this cast holds for every view
        // type.
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        final MeshAddDeviceBean addDeviceBean = mDataList.get(position);
        viewHolder.initData(addDeviceBean);
    }

    @Override
    public int getItemCount() {
        if (null == mDataList) {
            return 0;
        }

        return mDataList.size();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView selected;
        private SimpleDraweeView deviceIcon;
        private LottieAnimationView progressView;
        private TextView deviceName;
        private MeshAddDeviceBean addBean;

        public DeviceViewHolder(View contentView) {
            super(contentView);
            selected = contentView.findViewById(R.id.iv_device_list_dot);
            deviceIcon = contentView.findViewById(R.id.iv_device_icon);
            deviceName = contentView.findViewById(R.id.tv_device);
            progressView = contentView.findViewById(R.id.animation_progress);
            // Only the status marker takes clicks; onClick reports the bean bound most recently,
            // so it follows the holder through recycling.
            selected.setOnClickListener(this);
        }

        public void initData(MeshAddDeviceBean meshAddDeviceBean) {
            addBean = meshAddDeviceBean;
            // Icon order: the bean's own URL first, then the cached product icon, then the bundled
            // default. Example: a bean with an empty URL and product id "p1", cached with an icon
            // URL, shows that URL and also stores it on the bean, so the next bind takes the first
            // branch.
            if (TextUtils.isEmpty(addBean.getIconUrl())) {
                //没有图片
                String pid = addBean.getProductId();
                if (TextUtils.isEmpty(pid) || !productNameList.containsKey(pid)) {
                    //列表中没有默认图片
                    deviceIcon.setImageResource(R.drawable.bluemesh_icon_device_defult);

                } else {
                    //列表中有信息
                    ProductInfoBean gwInfoBean = productNameList.get(pid);
                    if (!TextUtils.isEmpty(gwInfoBean.getIcon())) {
                        //有图片
                        deviceIcon.setImageURI(gwInfoBean.getIcon());
                        addBean.setIconUrl(gwInfoBean.getIcon());

                    } else {
                        //没有图片
                        deviceIcon.setImageResource(R.drawable.bluemesh_icon_device_defult);
                    }
                }

            } else {
                //有网络图片
                deviceIcon.setImageURI(addBean.getIconUrl());
            }

            // Resets both views on every bind because holders are recycled: the spinner is hidden
            // and the marker is shown again.
            progressView.setVisibility(View.INVISIBLE);
            selected.setVisibility(View.VISIBLE);

            // Alpha 0.4 dims markers while the list is not clickable; the success branch below
            // sets alpha back to 1 regardless.
            if (isClickable) {
                selected.setAlpha(1);
            } else {
                selected.setAlpha(0.4f);
            }
            if (addBean.getStatus() == ADD_DEVICE_FAIL_TIP) {
                selected.setImageResource(R.drawable.bluemesh_icon_add_fail_tip);

            } else if (addBean.getStatus() == ADD_DEVICE_FAIL_TRY) {
                selected.setImageResource(R.drawable.bluemesh_icon_add_fail_try);

            } else if (addBean.getStatus() == ADD_DEVICE_SUCC) {
                selected.setAlpha(1);
                selected.setImageResource(R.drawable.bluemesh_icon_add_succ);

            } else if (addBean.getStatus() == ADD_DEVICE_TRYING) {
                // INVISIBLE keeps the marker's space, so the progress animation appears in the
                // same spot without shifting the row.
                selected.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
            }

            // Name order: the bean's name, then the cached product name, then a generic device
            // string. Example: the first bind of a nameless bean with id "p1" shows the generic
            // text and starts a fetch; after success the redraw takes the bean's new name.
            if (TextUtils.isEmpty(addBean.getName())) {
                //名字为空
                if (productNameList.containsKey(addBean.getProductId())) {
                    //productid 已经存过
                    ProductInfoBean gwInfoBean = productNameList.get(addBean.getProductId());
                    deviceName.setText(gwInfoBean.getName());

                } else {
                    //productid 没有存过
                    deviceName.setText(mContext.getString(R.string.ty_ble_device));
                    ProductInfoBean gwInfoBean = new ProductInfoBean();
                    gwInfoBean.setName(mContext.getString(R.string.ty_ble_device));
                    // With no product id, nothing is cached or fetched, so the generic name shows
                    // on every bind.
                    if (!TextUtils.isEmpty(addBean.getProductId())) {
                        productNameList.put(addBean.getProductId(), gwInfoBean);
                        // The bean's id is passed as the mac argument of the request.
                        getProductName(addBean.getProductId(), addBean.getId(), addBean);
                    }
                }

            } else {
                deviceName.setText(addBean.getName());
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(addBean);
            }
        }
    }

    public interface OnClickListener {
        void onClick(MeshAddDeviceBean bean);
    }

    /**
     * Asynchronous: returns at once and does nothing for an empty id. On success it replaces the
     * cached entry, copies the name and icon into the given bean and redraws every row; on failure
     * nothing happens, so the placeholder stays in the cache.
     */
    public void getProductName(final String productId, final String mac, final MeshAddDeviceBean itemBean) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        mMeshBusiness.getProductInfo(productId, "", mac, new Business.ResultListener<ProductInfoBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String s) {
                productNameList.put(productId, productInfoBean);

                // Writing into the bean itself means later binds of this row read the name
                // directly instead of going through the cache.
                itemBean.setName(productInfoBean.getName());
                itemBean.setIconUrl(productInfoBean.getIcon());

                notifyDataSetChanged();
            }
        });
    }
}
