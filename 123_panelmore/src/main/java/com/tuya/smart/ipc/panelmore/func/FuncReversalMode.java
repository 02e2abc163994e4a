/*
 * Lists the mirror and flip modes the camera reports as a group of check rows, one per mode, with
 * the current mode checked. Each row's id is the class's simple name followed by the mode value.
 * onOperate strips that prefix to recover the value, then posts it to the handler with the message
 * code given at construction, so the mode is applied by the receiver.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncReversalMode extends DpFunc {
    /**
     * Serves as the id and as the prefix of every option row's id, which onOperate depends on.
     */
    private static final String TAG = FuncReversalMode.class.getSimpleName();
    private int msgWhat;

    public FuncReversalMode(ITuyaMqttCameraDeviceManager iSyteNoCamera,int msgWhat) {
        super(iSyteNoCamera);
        this.msgWhat = msgWhat;
    }


    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return TAG;
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportMirrorFlip();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Rows follow the order of the reported range; an empty range yields an empty list.
        List<String> listModes = mISyteNoCamera.getMirrorFlipModeRange();
        for (int i = 0; i < listModes.size(); i++) {
            String value = listModes.get(i);
            // A value matching none of the four CameraFlipMode constants still gets a row, with an
            // empty label.
            String showString = "";
            if (CameraFlipMode.CLOSE.getDpValue().equals(value)) {
                showString = context.getString(R.string.ipc_settings_status_off);
            } else if (CameraFlipMode.HORIZONTAL.getDpValue().equals(value)) {
                showString = context.getString(R.string.ipc_settings_flip_horizontal);
            } else if (CameraFlipMode.VERTICAL.getDpValue().equals(value)) {
                showString = context.getString(R.string.ipc_settings_flip_vertical);
            } else if (CameraFlipMode.ROTATE180.getDpValue().equals(value)) {
                showString = context.getString(R.string.ipc_settings_flip_rotate);
            }

            // Example: for value "1" the id is "FuncReversalMode1", and the row is checked when
            // String.valueOf of the current mode is also "1".
            dataList.add(DelegateUtil.generateCheckItem(getId() + value, showString, NormaItem.LOCATE.MIDDLE, value.equals(String.valueOf(mISyteNoCamera.getMirrorFlipMode()))));
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Relies on the id starting with the prefix: "FuncReversalMode1" yields "1". An id shorter
        // than the prefix would throw StringIndexOutOfBoundsException.
        int subLen = getId().length();
        String value = id.substring(subLen);

        // The chosen value travels as msg.obj, a String, for the receiver to read.
        Message msg = new Message();
        msg.what = msgWhat;
        msg.obj = value;
        handler.sendMessage(msg);
    }



}
