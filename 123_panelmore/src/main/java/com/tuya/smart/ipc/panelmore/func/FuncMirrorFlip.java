/*
 * Shows a clickable picture flip row whose subtitle names the camera's current flip mode. A click
 * posts the caller's message code to the Handler; the mode is not changed here. getDescribe turns
 * getCurrentValue into text and compares it with the dp value of each of four CameraFlipMode
 * constants to pick the label.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncMirrorFlip extends DpFunc {
    /**
     * Message code supplied by the caller and posted only on a click.
     */
    private int mMsgWhat;

    public FuncMirrorFlip(ITuyaMqttCameraDeviceManager syteNoCamera, int what) {
        super(syteNoCamera);
        mMsgWhat = what;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.FRAME_FLIP.name();
    }

    public int getNameResId() {
        return R.string.ipc_basic_picture_flip;
    }

    @Override
    public boolean isSupport() {
        // Unlike FuncMirror there is no null check, so the manager must be present before this is
        // called.
        return mISyteNoCamera.isSupportMirrorFlip();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()),
                getDescribe(context), NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, boolean status, Handler handler) {
        // Only CLICK posts the message; switch and check operations do nothing.
        if (operationType == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getMirrorFlipMode();
    }

    @Override
    public String getDescribe(Context context) {
        // String.valueOf turns whatever getMirrorFlipMode returns into text, with null becoming
        // "null", so it can be compared with the dp value strings.
        String value = String.valueOf(getCurrentValue());
        // Stays empty when the value matches none of the four modes, for example a null mode, so
        // the row gets a blank subtitle.
        String describe = "";
        if (CameraFlipMode.CLOSE.getDpValue().equals(value)) {
            describe = context.getString(R.string.ipc_settings_status_off);
        } else if (CameraFlipMode.HORIZONTAL.getDpValue().equals(value)) {
            describe = context.getString(R.string.ipc_settings_flip_horizontal);
        } else if (CameraFlipMode.VERTICAL.getDpValue().equals(value)) {
            describe = context.getString(R.string.ipc_settings_flip_vertical);
        } else if (CameraFlipMode.ROTATE180.getDpValue().equals(value)) {
            describe = context.getString(R.string.ipc_settings_flip_rotate);
        }
        return describe;
    }
}
