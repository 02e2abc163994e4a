/*
 * Alarm interval entry in the settings list. It gives one check-click row with an empty
 * description and no check state, and shows only when the manager is non-null and supports motion
 * monitor separation. Any operation on the row sends the message number given at construction to
 * the handler. It supplies no current value or description, returning null for both.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * alarm interval
 **/
public class FuncAlarmInterVal extends DpFunc {
    private int mMsgWhat;

    public FuncAlarmInterVal(int msgWhat, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhat;
    }

    @Override
    public String getId() {
        return "FuncAlarmInterVal";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_alarm_interval;
    }

    @Override
    public boolean isSupport() {
        // The null check comes first, so a missing manager hides the item instead of throwing.
        return null != mISyteNoCamera && mISyteNoCamera.isSupportMotionMonitorSeparation();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The empty string means the row shows no current value beside its name.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The operation type and status are not checked, so any operation sends the message,
        // unlike FuncAntiFlickerSetting, which reacts only to clicks.
        handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }
}
