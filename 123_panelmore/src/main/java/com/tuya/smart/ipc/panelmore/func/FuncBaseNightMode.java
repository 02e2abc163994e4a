/*
 * Builds the infrared night vision row of a settings list. isSupport asks the device manager for
 * night mode support. The row's subtitle is getDescribe's label for the manager's current night
 * mode value. A click posts the constructor's message code to the caller's Handler rather than
 * changing the mode here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseNightMode extends DpFunc {
    /**
     * Message code posted on a click. It is fixed at construction.
     */
    private int mMsgWhat;

    public FuncBaseNightMode(ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat) {
        super(iSyteNoCamera);
        mMsgWhat = clickMsgWhat;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.IR_NIGHT_VISION_MODE.name();
    }

    public int getNameResId() {
        return R.string.ipc_basic_night_vision;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportNightMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context),
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Other operation types are ignored, so only a click reaches the Handler.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getNightModeValue();
    }

    @Override
    String getDescribe(Context context) {
        // Fallback text when the value matches none of the three modes, including a null value,
        // which String.valueOf renders as "null". Unlike the camera mode row, the fallback is the
        // literal "None" rather than an empty string.
        String result = "None";
        String value = String.valueOf(getCurrentValue());
        // Matching is by string equality after String.valueOf, so a numeric value matches only
        // through its decimal text. For example, a value equal to the AUTO dp value gives the auto
        // label.
        if (NightStatusMode.AUTO.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_basic_night_vision_auto);
        } else if (NightStatusMode.OPEN.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_basic_night_vision_on);
        } else if (NightStatusMode.CLOSE.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_basic_night_vision_off);
        }
        return result;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_irNightCfgItem";
    }
}
