/*
 * Builds the settings-list row for the camera's PIR setting and passes taps on it to the host
 * screen. The row is a single check-click item whose subtitle comes from getDescribe, which reads
 * the current PIR value through getCurrentValue and maps it to a localized off, low, mid, high or
 * on label. A click does not change the device here; it only posts the message code given to the
 * constructor, so the receiving handler decides what happens next. Whether the row appears at all
 * depends on isSupport asking the camera manager.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncPIRSetting extends DpFunc {
    /**
     * Message code posted on click, chosen by the caller so the handler owning the screen can
     * recognise this row.
     */
    private int mMsgWhat;

    public FuncPIRSetting(ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat) {
        super(iSyteNoCamera);
        mMsgWhat = clickMsgWhat;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()),
                getDescribe(context),
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_pir_switch;
    }

    @Override
    String getDescribe(Context context) {
        // String.valueOf turns a null PIR value into "null", which matches no mode below, so the
        // label falls back instead of throwing.
        String value = String.valueOf(getCurrentValue());
        // Fallback for any value outside the five PIRMode constants; this literal is not a
        // localized resource.
        String showString = "None";
        if (PIRMode.CLOSE.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_off);
        } else if (PIRMode.LOW.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_low);
        } else if (PIRMode.MID.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_mid);
        } else if (PIRMode.HIGH.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_high);
        } else if (PIRMode.OPEN.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_on);
        }
        return showString;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getPIR();
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.PIR.name();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only CLICK operations post the message; every other operation type is ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportPIR();
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_pirFuncCfgItem";
    }
}
