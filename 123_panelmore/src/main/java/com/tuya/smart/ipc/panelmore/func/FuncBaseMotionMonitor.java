/*
 * Supplies the detection settings entry of a settings list as one clickable row with an empty
 * subtitle. The row appears when the device manager reports at least one of a long list of motion
 * and sound detection features. The click message code goes to the DevFunc base. The manager is
 * read only for the support check, not for the row's text.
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

public class FuncBaseMotionMonitor extends DevFunc {

    /**
     * May be null. isSupport checks for this, and getDisplayableItemClassType never reads the
     * field.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera ;

    public FuncBaseMotionMonitor(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),context.getString(getNameResId()),"", 
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // The null check runs first, so a missing manager returns false without calling any flag.
        // Otherwise the thirteen checks are ORed with short-circuiting, stopping at the first true
        // one. One of them, isSoundCheckOpen, reads the current sound check state rather than a
        // support flag, so switching sound check on can by itself make this row appear.
        return null != mTuyaCamera && (mTuyaCamera.isSupportMotionMonitor()
                || mTuyaCamera.isSupportMotionMonitorSensitivity()
                || mTuyaCamera.isSupportMotionDesignateScreenSwitch()
                || mTuyaCamera.isSupportMotionTracking()
                || mTuyaCamera.isSupportHumanFilter()
                || mTuyaCamera.isSupportPetFilter()
                || mTuyaCamera.isSupportObjectOutline()
                || mTuyaCamera.isSoundCheckOpen()
                || mTuyaCamera.isSupportSoundSensitivity()
                || mTuyaCamera.isSupportCRYSoundSwitch()
                || mTuyaCamera.isSupportMotionMonitorAllTimeOpen()
                || mTuyaCamera.isSupportMotionMonitorSeparation()
                || mTuyaCamera.isSupportTriggerSiren());
    }

    public int getNameResId() {
        return R.string.ipc_alarm_detected_feature_list;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_detectCfgItem";
    }
}
