/*
 * Produces the section header above the gateway device list. It uses the same device lookup and
 * product test as FuncIPCGatewyModel, so the header and the row appear or disappear together. It
 * passes -1 to the base in place of a click message, and returns a single title row labelled with
 * the gateway string.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FuncIPCGatewyModelTitle extends DevFunc {

    private String mDevId;

    public FuncIPCGatewyModelTitle(String devId) {
        super(-1);
        mDevId = devId;
    }


    /**
     * Looks the device up again on each call. A null device or product bean, or any category pair
     * other than sp with wf_zig_sp, hides the header.
     */
    @Override
    public boolean isSupport() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null != deviceBean && null != deviceBean.getProductBean()) {
            String category = deviceBean.getProductBean().getCategory();
            String subCategory = deviceBean.getProductBean().getCategoryCode();
            if ("sp".equals(category) && "wf_zig_sp".equals(subCategory)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ty_gateway;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_gatewaySectionHeaderCfgItem";
    }
}
