/*
 * Offers a choice of two camera work modes, low power and continuous, as two check rows with hint
 * subtitles. The row for the mode whose data-point value equals the camera's current value is
 * checked. Each row ID is the class's simple name followed by the mode's data-point value. A
 * selection is not sent to the camera here: it is posted to the handler as message 1000 carrying
 * that value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncCameraWorkModeChoose extends DpFunc {

    private final static String TAG = FuncCameraWorkModeChoose.class.getSimpleName();

    public FuncCameraWorkModeChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public String getId() {
        // The simple class name doubles as the ID prefix; onOperate relies on its length to split
        // row IDs.
        return TAG;
    }


    @Override
    public boolean isSupport() {
        // A null camera counts as unsupported instead of throwing.
        if (null != mISyteNoCamera) {
            return mISyteNoCamera.isSupportCameraMode();
        } else {
            return false;
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The labels, hints, modes and locates arrays are parallel by index: index 0 is LOW_POWER
        // at START and index 1 is CONTINUOUS at END.
        String[] showStrings = new String[]{context.getString(R.string.ipc_settings_camera_mode_save), context.getString(R.string.ipc_settings_camera_mode_continue)};
        String[] showSubStrings = new String[]{context.getString(R.string.ipc_settings_camera_mode_save_hint), context.getString(R.string.ipc_settings_camera_mode_continue_hint)};
        CameraWorkMode[] modes = new CameraWorkMode[]{CameraWorkMode.LOW_POWER, CameraWorkMode.CONTINUOUS};
        NormaItem.LOCATE[] locates = new NormaItem.LOCATE[]{NormaItem.LOCATE.START, NormaItem.LOCATE.END};

        for (int i = 0; i < showStrings.length; i++) {
            // Unlike isSupport, this line dereferences mISyteNoCamera without a null check. The
            // row is checked only when the data-point value equals the current mode value exactly.
            dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].getDpValue(), showStrings[i], showSubStrings[i], locates[i], modes[i].getDpValue().equals(mISyteNoCamera.getCameraModeValue())));
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Removes the ID prefix to recover the mode's data-point value. For example, the ID TAG +
        // v yields v.
        String value = id.substring(getId().length());
        Message msg = new Message();
        // The message is posted for every operate type, with the bare data-point value as its obj.
        msg.what = 1000;
        msg.obj = value;
        handler.sendMessage(msg);
    }
}
