/*
 * Entry row for value-added services. It is shown when the device supports cloud storage or AI
 * value-added services, or when the constructor flag is set. It builds one click row with the
 * value-added services label and an empty subtitle. FuncVideoCloudStoreTitle uses the same
 * visibility test for its section heading.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * vas 增值服务
 */
public class FuncVideoCloudStore extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    private boolean isProductConfig4g;

    public FuncVideoCloudStore(int mMsgClick, ITuyaMqttCameraDeviceManager devTuyaCamera, boolean isSupportNb) {
        super(mMsgClick);
        this.mTuyaCamera = devTuyaCamera;
        // The isSupportNb argument is stored as isProductConfig4g; when true, it shows the row
        // whatever the device reports.
        isProductConfig4g = isSupportNb;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the row. Otherwise cloud storage is checked first, and AI services
        // only when cloud storage returns false.
        return null != mTuyaCamera
                && (mTuyaCamera.isSupportCloudStorage() ||
                mTuyaCamera.isSupportAIValueAddedService()
                || isProductConfig4g);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String subTitle = "";
        List<IDisplayableItem> dataList = new ArrayList();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()), subTitle, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public String getId() {
        // A fixed literal id, equal to the class's simple name.
        return "FuncVideoCloudStore";
    }

    public int getNameResId() {
        return R.string.ipc_settings_page_value_added_services;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_valueAddedCfgItem";
    }
}
