/*
 * Adds a gateway device list row to camera settings, but only for devices whose product, in the
 * SDK's cached data, has category sp and category code wf_zig_sp. The device is looked up by id on
 * every isSupport call, so the answer follows whatever data the SDK holds at that moment. A
 * missing device or product hides the row.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FuncIPCGatewyModel extends DevFunc {

    private String mDevId;

    public FuncIPCGatewyModel(String devId,int mMsgClick) {
        super(mMsgClick);
        mDevId = devId;
    }

    @Override
    public boolean isSupport() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Both the device and its product bean must be present; if either is null the method
        // returns false rather than throwing.
        if (null != deviceBean && null != deviceBean.getProductBean()) {
            String category = deviceBean.getProductBean().getCategory();
            String subCategory = deviceBean.getProductBean().getCategoryCode();
            // Both values must match exactly. equals is called on the literals, so a null category
            // or code simply fails the test.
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
        // The row starts its group (LOCATE.START) with an empty value text, under the same label
        // that getNameResId returns; its last argument is true, as for the low-power tip row.
        dataList.add(DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(R.string.ipc_settings_gateway_dev_list),
                "",
                NormaItem.LOCATE.START,
                CheckClickItem.CHECK_STATUS.NONE,
                true));

        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_settings_gateway_dev_list;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_gatewayCfgItem";
    }
}
