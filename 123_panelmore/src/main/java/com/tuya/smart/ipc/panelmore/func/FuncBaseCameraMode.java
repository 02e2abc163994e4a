/*
 * Builds the camera work mode row of a settings list. isSupport asks the device manager whether
 * the camera offers a work mode. getDisplayableItemClassType then produces one clickable row, and
 * its subtitle comes from getDescribe, which maps the manager's current mode value to a label. A
 * click does not change the mode here: onOperate only posts the message code given at construction
 * to the caller's Handler, and the code that handles that message acts on it.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseCameraMode extends DpFunc {

    /**
     * Message code posted on a click. It is set once by the constructor.
     */
    private int mMsgWhat;

    public FuncBaseCameraMode(ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat) {
        super(iSyteNoCamera);
        mMsgWhat = clickMsgWhat;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.CAMERA_WORK_MODE.name();
    }

    public int getNameResId() {
        return R.string.ipc_settings_camera_mode;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportCameraMode();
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
        // Only CLICK operations are forwarded. Any other operation type is ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getCameraModeValue();
    }

    @Override
    String getDescribe(Context context) {
        String result = "";
        // String.valueOf turns a null value into "null". That matches neither mode, so the label
        // stays an empty string. For example, a value equal to the LOW_POWER dp value gives the
        // save label, and anything else unmatched gives "".
        String value = String.valueOf(getCurrentValue());
        if (CameraWorkMode.LOW_POWER.getDpValue().equals(value)){
            result = context.getString(R.string.ipc_settings_camera_mode_save);
        } else if (CameraWorkMode.CONTINUOUS.getDpValue().equals(value)) {
            result = context.getString(R.string.ipc_settings_camera_mode_continue);
        }
        return result;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_workModeCfgItem";
    }
}
