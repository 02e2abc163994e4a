/*
 * Builds the night vision mode row of a settings list, choosing between auto, infrared and color
 * labels. isSupport asks the device manager for night vision mode support.
 * getDisplayableItemClassType builds one clickable row whose subtitle is getDescribe's label for
 * the current value. onOperate turns a click into the constructor's message code on the caller's
 * Handler, so the mode is changed elsewhere.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseNightVisionMode extends DpFunc {

    /**
     * Message code posted on a click. It is set once by the constructor.
     */
    private int mMsgWhat;

    public FuncBaseNightVisionMode(ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat) {
        super(iSyteNoCamera);
        mMsgWhat = clickMsgWhat;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.NIGHT_VISION_MODE.name();
    }

    public int getNameResId() {
        return R.string.ipc_settings_nightvision_mode;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportNightVisionMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),context.getString(getNameResId()), getDescribe(context), 
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Non-click operation types are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getNightVisionModeValue();
    }

    @Override
    String getDescribe(Context context) {
        // Shown when the value matches none of AUTO, IR or COLOR, including a null value that
        // String.valueOf turns into "null".
        String result = "None";
        String value = String.valueOf(getCurrentValue());
        // The checks run in order AUTO, IR, COLOR, and the first equal dp value wins. For example,
        // a value equal to the IR dp value gives the infrared label.
        if (NightVisionMode.AUTO.getDpValue().equals(value)){
            result = context.getString(R.string.ipc_settings_nightvision_auto);
        } else if (NightVisionMode.IR.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_settings_nightvision_ir);
        } else if (NightVisionMode.COLOR.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_settings_nightvision_color);
        }
        return result;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_nightvisionCfgItem";
    }
}
