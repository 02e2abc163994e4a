/*
 * Builds one check row for each video layout value the camera reports, and turns a tap on one of
 * those rows into a handler message that carries the chosen layout. getDisplayableItemClassType
 * labels each range entry through VideoLayoutMode. It checks the row whose value equals
 * getVideoLayoutValue(). Each row id is getId() with the dp value appended, and onOperate strips
 * that prefix off again and parses the rest as an integer.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncVideoLayoutChoose extends DpFunc {
    /**
     * getId returns this simple class name, so it is also the prefix of every row id built below
     * and the part onOperate cuts off.
     */
    private static final String TAG = FuncVideoLayoutChoose.class.getSimpleName();

    public FuncVideoLayoutChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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

    @Override
    public String getId() {
        return TAG;
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Without a device manager the layout choice is reported as unsupported instead of being
        // queried.
        if (null != mISyteNoCamera)
            return mISyteNoCamera.isSupportVideoLayout();
        else return false;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        List<String> listModes = mISyteNoCamera.getVideoLayoutRange();
        // A null range yields an empty list; otherwise rows follow the range order.
        if (null != listModes) {
            // Row positions go by index: the first mode gets START, the second MIDDLE and the
            // third END.
            NormaItem.LOCATE[] locates = new NormaItem.LOCATE[]{NormaItem.LOCATE.START, NormaItem.LOCATE.MIDDLE, NormaItem.LOCATE.END};
            for (int i = 0; i < listModes.size(); i++) {
                String mode = listModes.get(i);
                // A mode that matches none of the three VideoLayoutMode values keeps an empty
                // label but still gets a row.
                String showString = "";
                if (VideoLayoutMode.ALL.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_video_layout_panozoom);
                } else if (VideoLayoutMode.FULL.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_video_layout_pano);
                } else if (VideoLayoutMode.ZOOM.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_video_layout_zoom);
                }
                // Example: a mode "2" gives the row id FuncVideoLayoutChoose2, and that row is
                // checked only when the current layout value equals "2".
                dataList.add(DelegateUtil.generateCheckItem(getId() + listModes.get(i),
                        showString, locates[i], listModes.get(i).equals(mISyteNoCamera.getVideoLayoutValue())));
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // the item id is this func's id followed by the layout dp value
        String value = id.substring(getId().length());
        Message msg = new Message();
        msg.what = 17020;
        // Example: row id FuncVideoLayoutChoose2 leaves "2", which is sent as Integer 2 with what
        // 17020; a non-numeric suffix makes parseInt throw.
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);
    }
}
