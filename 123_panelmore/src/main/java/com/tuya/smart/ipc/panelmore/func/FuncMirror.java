/*
 * Shows a switch row for picture flipping that reflects the camera's mirror state, and writes the
 * new state back to the camera when the switch is toggled. Its id is the name of the
 * FRAME_DIRECTION action constant. getCurrentValue and the row both read isMirrorEnable.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncMirror extends DpFunc {

    public FuncMirror(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.FRAME_DIRECTION.name();
    }

    public int getNameResId() {
        return R.string.ipc_basic_picture_flip;
    }

    @Override
    public boolean isSupport() {
        // Only this method checks the manager for null. getDisplayableItemClassType, onOperate and
        // getCurrentValue dereference it directly, so they rely on isSupport having returned true
        // first.
        return null != mISyteNoCamera && mISyteNoCamera.isSupportMirror();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, mISyteNoCamera.isMirrorEnable()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, boolean status, Handler handler) {
        // Other operation types, such as a plain click, are ignored; only a switch toggle changes
        // the mirror setting.
        if (operationType == ICameraFunc.OPERATE_TYPE.SWITCH) {
            mISyteNoCamera.enableMirror(status);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isMirrorEnable();
    }

    @Override
    public String getDescribe(Context context) {
        // Returns an empty string rather than null; the switch row built above does not take a
        // description.
        return "";
    }
}
