/*
 * Backs the Bluetooth scan list by turning each ScanDeviceBean into a ScanDevItemBean row. Devices
 * of config type TOGETHER or SIG_TOGETHER are merged into one row per type, and every other device
 * gets its own row at the top. Product names and icons are requested through ConfigBusiness,
 * cached by row id in productNameList, and applied to rows as replies arrive, followed by a full
 * refresh. Clicks on a row's add button go to the registered OnDeviceItemClick, then a tracking
 * map is tagged on the button. Binding is either a full update or a name-only change taken from a
 * BLEDeviceDiffCallback payload.
 */
package com.tuya.smart.config.ble.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.config.ble.bean.ScanDevItemBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLEDeviceScanAdapter extends RecyclerView.Adapter<BLEDeviceScanAdapter.DeviceViewHolder> {

    private static final String TAG = "scan:Adapter";
    private LayoutInflater mLayoutInflater;
    private List<ScanDevItemBean> mData;
    private OnDeviceItemClick mOnDeviceItemClick;
    private Context mContext;
    /**
     * Product info cache keyed by row id; it is filled only by a successful reply that has a
     * non-empty name, and is read by addData and by update for merged rows.
     */
    private Map<String,ProductInfoBean> productNameList=new HashMap<>();
    private ConfigBusiness bleConfigBusionss;

    public interface OnDeviceItemClick {

        /**
         * Receives the row's config type, the scan beans merged into that row, and the row itself.
         */
        void onClick(String configType,List<ScanDeviceBean> devBeans, ScanDevItemBean itemBean);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnDeviceItemClick != null) {
                ScanDevItemBean bean=(ScanDevItemBean)v.getTag();
                //如果是已经被绑定的单模设备
                if((BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(bean.getConfigType()) && bean.isBind())){
                    return;
                }
                mOnDeviceItemClick.onClick(bean.getConfigType(),bean.getScanDevBeanList(), bean);
                // Tracking data is attached only after the callback has run, and it uses the
                // category bean held by ConfigConstant.
                fillingPoint(v, ConfigConstant.getLevelThirdBean());
            }
        }
    };

    /**
     * Builds a tracking map from the category when it is non-empty, the first link mode, and the
     * video URL for that mode, then stores it on the view under the network_config_track_business
     * key. A null bean or an empty link-mode list leaves the view untouched. For example, link
     * modes [3, 5] record linkmode 3.
     */
    private void fillingPoint(View itemView, CategoryLevelThirdBean levelThirdBean) {
        if (levelThirdBean == null) return;
        if (levelThirdBean.getLinkModeTypes() == null || levelThirdBean.getLinkModeTypes().isEmpty())
            return;
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(levelThirdBean.getCategory())) {
            map.put("category", levelThirdBean.getCategory());
        }

        if (levelThirdBean.getLinkModeTypes() == null || levelThirdBean.getLinkModeTypes().isEmpty())
            return;
        int currentlinkMode = levelThirdBean.getLinkModeTypes().get(0);
        map.put("linkmode", currentlinkMode);
        map.put("video_id", ResetDataRepo.Companion.dataProvider().getVideoUrl(currentlinkMode));
        L.d("ConfigAllHandRightAdapter", "fillingPoint : " + map.toString());
        itemView.setTag(R.id.network_config_track_business, map);
    }

    public BLEDeviceScanAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mContext = context;
        bleConfigBusionss=new ConfigBusiness();
    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        mOnDeviceItemClick = onDeviceItemClick;
    }

    /**
     * Rebuilds every row from scratch: clearing first means merged rows are recreated, and cached
     * product info is reapplied to them without a new request.
     */
    public void updateData(List<ScanDeviceBean> list) {
        L.d(TAG, "updateData() called with: list = [" + list.size() + "]");
        mData.clear();
        for (ScanDeviceBean bean:list){
            addData(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * 在radar更新到数据的时候，在界面上添加一个蓝牙设备
     *
     * @param scanDeviceBean 蓝牙设备对象
     */
    public void updateData(ScanDeviceBean scanDeviceBean) {
        // Adds one device without clearing, so a merged type extends its existing row while any
        // other type inserts a new top row.
        addData(scanDeviceBean);
        notifyDataSetChanged();
    }

    /**
     * 向list中添加数据
     *
     * @param scanDeviceBean 蓝牙设备对象
     */
    public synchronized void addData(ScanDeviceBean scanDeviceBean) {
        L.i(TAG, "addData scanDeviceBea = " + scanDeviceBean);
        //一键配网的设备或者sig一键的网关按配网类型合并为一项
        if (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(scanDeviceBean.getConfigType())
                ||BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType().equals(scanDeviceBean.getConfigType())) {
            // Looks for the one existing row of this merged type; there is never more than one,
            // because a row is created only when none is found.
            String configType=scanDeviceBean.getConfigType();
            ScanDevItemBean itemBean=null;
            for(ScanDevItemBean item: mData){
                if(TextUtils.equals(configType, item.getConfigType())){
                    itemBean=item;
                    break;
                }
            }

            if(itemBean==null){
                // The first device of a merged type sets the row's name, id, product id and bind
                // flag; later devices of that type only join its list.
                itemBean=new ScanDevItemBean(scanDeviceBean.getName(),scanDeviceBean.getConfigType(),scanDeviceBean.getId(),scanDeviceBean.getProductId());
                itemBean.setBind(scanDeviceBean.getIsbind());
                // Product info is looked up in the cache by row id, but it is only consulted or
                // requested when a product id exists.
                if(!TextUtils.isEmpty(itemBean.getProductId())) {
                    if(productNameList.containsKey(itemBean.getId())){
                        ProductInfoBean bean=productNameList.get(itemBean.getId());
                        if(bean!=null) {
                            itemBean.setName(bean.getName());
                            itemBean.setIconUrl(bean.getIcon());
                        }
                    }else{
                        // Plain TOGETHER rows query by product id alone, with an empty uuid and
                        // mac, while SIG_TOGETHER rows also send the device's uuid and mac.
                        if(BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(scanDeviceBean.getConfigType())) {
                            getProductInfo(scanDeviceBean.getProductId(), "", "",itemBean);
                        }else{
                            getProductInfo(scanDeviceBean.getProductId(), scanDeviceBean.getUuid(),scanDeviceBean.getMac(),itemBean);
                        }
                    }
                }
                // Merged rows are appended at the end, whereas single rows go in at index 0.
                mData.add(itemBean);
            }
            //检测item是否存在
            if(!checkDeviceIsExist(itemBean,scanDeviceBean)){
                // Devices are matched by id, so a device scanned again is not listed twice in its
                // merged row, which keeps the count shown by update correct.
                itemBean.addScanDevBean(scanDeviceBean);
            }
        }else{
            // Any other config type gets its own row that holds just this device.
            ScanDevItemBean itemBean=new ScanDevItemBean(scanDeviceBean.getName(),scanDeviceBean.getConfigType(),scanDeviceBean.getId(),scanDeviceBean.getProductId());
            itemBean.setBind(scanDeviceBean.getIsbind());
            itemBean.addScanDevBean(scanDeviceBean);
            // This branch checks the row id, rather than the product id, before using the cache.
            if(!TextUtils.isEmpty(itemBean.getId())) {
                if (productNameList.containsKey(itemBean.getId())) {
                    ProductInfoBean bean = productNameList.get(itemBean.getId());
                    if (bean != null) {
                        itemBean.setName(bean.getName());
                        itemBean.setIconUrl(bean.getIcon());
                    }
                } else {
                    getProductInfo(scanDeviceBean.getProductId(), scanDeviceBean.getUuid(), scanDeviceBean.getMac(),itemBean);
                }
            }
            // Index 0 puts the newest non-merged device first.
            mData.add(0, itemBean);
        }
    }

    //检测设备是否存在
    private boolean checkDeviceIsExist(ScanDevItemBean itemBean,ScanDeviceBean bean){
        // Compares ids with TextUtils.equals, so two null ids count as the same device.
        for(ScanDeviceBean devItem:itemBean.getScanDevBeanList()){
            if(TextUtils.equals(devItem.getId(),bean.getId())){
                return true;
            }
        }
        return false;
    }

    //获取产品信息
    private void getProductInfo(String productId,String uuid,String mac,ScanDevItemBean itemBean){
        // The reply arrives later and updates the captured row object in place. A failure is only
        // logged, so the row keeps its scanned name, nothing is cached, and a later addData for
        // the same id requests again.
        bleConfigBusionss.getProductInfo(productId, uuid, mac, new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProductInfoBean configProductInfoBean, String s) {
                L.d(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorMsg() + "], s = [" + configProductInfoBean + "], s2 = [" + s + "]");
                if(businessResponse.getErrorCode().equals("APP_RELEVANCE_PRODUCT_NOT_EXIST")){
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProductInfoBean configProductInfoBean, String s) {
                // Replies with no name are ignored: they neither overwrite the row nor enter the
                // cache.
                if(configProductInfoBean!=null && !TextUtils.isEmpty(configProductInfoBean.getName())) {
                    productNameList.put(itemBean.getId(),configProductInfoBean);
                    itemBean.setName(configProductInfoBean.getName());
                    itemBean.setIconUrl(configProductInfoBean.getIcon());
                    // A full refresh is needed because the adapter does not track which position
                    // the captured row now has.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public List<ScanDevItemBean> getCurrentData() {
        // Returns the live backing list, not a copy, so any change a caller makes alters the
        // adapter's rows directly.
        return mData;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(mLayoutInflater.inflate(R.layout.bleconfig_recycle_item_ble_scan, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read, as
        // the Bundle from BLEDeviceDiffCallback, and only the title changes while the icon, tags
        // and button keep their earlier state.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //获取刷新的数据
            Bundle bundle = (Bundle) payloads.get(0);
            //确保是设备名称，刷新设备名称
            String title = bundle.getString(BLEDeviceDiffCallback.KEY_DEVICE_NAME);
            holder.updateDeviceName(title);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        ImageView tvAdd;

        SimpleDraweeView imageViewIcon;

        ScanDevItemBean scanDevItemBean;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAdd = itemView.findViewById(R.id.iv_ble_add);
            imageViewIcon=itemView.findViewById(R.id.iv_device_icon);
            // The listener is set once per holder; the clicked row is read from the button's tag,
            // which update resets on each bind.
            tvAdd.setOnClickListener(mOnClickListener);
        }

        public void updateDeviceName(String title) {
            tvTitle.setText(title);
        }

        public void update(ScanDevItemBean devBean) {
            if (devBean == null) {
                return;
            }
            itemView.setTag(devBean);
            scanDevItemBean=devBean;
            String devName = devBean.getName();

            // An empty name, or the literal strings "NULL" or "null", falls back to a fixed label.
            if (TextUtils.isEmpty(devName) || TextUtils.equals("NULL", devName) ||
                    TextUtils.equals("null", devName)) {
                devName = "New Device";
            }

            // Merged rows that have a product id show a device count. With a cached name "Gateway"
            // and three devices, the known-mesh string is formatted with "Gateway" and "3"; with
            // no cached name, the unknown-mesh string gets the integer 3.
            if(!TextUtils.isEmpty(devBean.getProductId()) && scanDevItemBean!=null && (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(scanDevItemBean.getConfigType()) || BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType().equals(scanDevItemBean.getConfigType()))){
                //都可以查到Pid的情况
                String deviceName="";
                if (productNameList.containsKey(devBean.getId())) {
                    ProductInfoBean infoBean=productNameList.get(devBean.getId());
                    if(infoBean!=null){
                        deviceName=infoBean.getName();
                    }
                }

                if(!TextUtils.isEmpty(deviceName)) {
                    devName = String.format(mContext.getString(R.string.bleconfig_scan_know_mesh_tip_android), deviceName, String.valueOf(scanDevItemBean.getScanDevBeanList().size()));
                }else{
                    //格式化蓝牙蓝牙设备名称
                    devName = String.format(mContext.getString(R.string.bleconfig_scan_unknow_mesh_tip), scanDevItemBean.getScanDevBeanList().size());
                }
            }
            L.i("ble_config","uuid ="+devBean.getId()+",pid = "+devBean.getProductId()+", name = "+devName+",url = "+devBean.getIconUrl());
            updateDeviceName(devName);
            // The button carries the row so that the shared click listener knows which item was
            // tapped.
            tvAdd.setTag(devBean);

            if (TextUtils.isEmpty(devBean.getIconUrl())) {
                imageViewIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.bleconfig_popup_default_ble_icon));
            } else {
                imageViewIcon.setImageURI(Uri.parse(devBean.getIconUrl()));
            }

            // Bound single-mode rows get the unselected style, matching the click listener that
            // ignores them.
            if((BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(devBean.getConfigType()) && devBean.isBind())) {
                tvAdd.setBackgroundResource(R.drawable.config_scan_to_add_unselect_shape);
            }else{
                tvAdd.setBackgroundResource(R.drawable.config_scan_to_add_select_shape);
            }
        }
    }
}
