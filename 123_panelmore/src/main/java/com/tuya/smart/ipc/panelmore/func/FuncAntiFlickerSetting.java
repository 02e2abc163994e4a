/*
 * Anti-flicker entry on the main settings list: one check-click row whose description names the
 * current mode, read from the camera manager and shown as off, 50 Hz, 60 Hz or "None". The row id
 * is the ANTI_FLICKER action name. Only a click sends the message number given at construction to
 * the handler. It shows when the manager reports anti-flicker support.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * anti-flicker setting
 **/
public class FuncAntiFlickerSetting extends DpFunc {
    private int mMsgWhat;

    public FuncAntiFlickerSetting(ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat) {
        super(iSyteNoCamera);
        mMsgWhat = clickMsgWhat;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The description is computed while the list is built, so a later mode change shows only
        // after the list is rebuilt.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_anti_flicker;
    }

    @Override
    String getDescribe(Context context) {

        // String.valueOf lets the value be compared with the dp value strings; a null current
        // value becomes "null" and ends as "None".
        String value = String.valueOf(getCurrentValue());
        String result = "None";
        if (AntiFlickerMode.CLOSE.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_settings_status_off);
        } else if (AntiFlickerMode.HZ50.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_settings_anti_flicker_50hz);
        } else if (AntiFlickerMode.HZ60.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_settings_anti_flicker_60hz);
        }
        return result;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getAntiFlicker();
    }

    @Override
    public String getId() {
        // Uses the enum constant's name, so the id is the text ANTI_FLICKER.
        return CameraNotifyModel.ACTION.ANTI_FLICKER.name();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Other operation types are ignored; only a click sends the message.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportAntiFlicker();
    }
}
