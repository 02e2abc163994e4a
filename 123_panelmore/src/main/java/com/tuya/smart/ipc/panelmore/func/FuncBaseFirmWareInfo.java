/*
 * Builds the firmware information row of a settings list from the upgrade details held by the OTA
 * manager. The row is a button-message item whose check status and message text depend on whether
 * upgrade info is present and on its upgrade status. The click message code goes to the DevFunc
 * base, and isSupport is not overridden here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseFirmWareInfo extends DevFunc {

    /**
     * OTA manager, queried on every call to getDisplayableItemClassType, so each rebuild reads its
     * current upgrade info.
     */
    private IIPCOTAManager mTuyaCamera;

    public FuncBaseFirmWareInfo(int mMsgClick,IIPCOTAManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        CameraUpgradeInfoBean cameraUpgradeInfoBean = mTuyaCamera.getUpGradeInfo();
        // There are three outcomes. No upgrade bean, or a bean with no info, or status 0 all give
        // an OFF item with the no-update text. Any other status gives an ON item with an empty
        // message. For example, status 0 yields OFF and status 1 yields ON.
        if (cameraUpgradeInfoBean != null) {
            UpgradeInfoBean upgradeInfoBean = cameraUpgradeInfoBean.getInfoBean();
            if (upgradeInfoBean == null || upgradeInfoBean.getUpgradeStatus() == 0) {
                dataList.add(DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), context.getString(R.string.firmware_no_update_title),
                        NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.OFF, true));
            } else {
                dataList.add(DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), "",
                        NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.ON, true));
            }
        } else {
            // Same item as the null-info case above, so a missing bean reads as no update.
            dataList.add(DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), context.getString(R.string.firmware_no_update_title),
                    NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.OFF, true));
        }
        return dataList;
    }

    public int getNameResId() {
        return R.string.firmware_info;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_firmwareCfgItem";
    }
}
