/*
 * Builds the device volume slider for the settings list: a spacer row, then a titled seek bar set
 * to the current volume. The max, min and step come from the device manager. getCurrentValue and
 * getDescribe supply the slider's value and title. isSupport returns true unconditionally, so the
 * list gets at least the spacer.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncVolumeAdjust extends DpFunc {
    public static final String ID = "FuncVolumeAdjust";

    public FuncVolumeAdjust(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_device_volume);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getDeviceVolumeValue();
    }

    @Override
    public String getId() {
        return ID;
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(new SpaceItem());

        // A null or empty volume returns only the spacer, so no slider is shown without a value.
        if (null == getCurrentValue() || TextUtils.equals("", "" + getCurrentValue())) {
            return dataList;
        }

        // Each number is parsed from its string form. A non-numeric volume, max or min throws, and
        // the exception is printed. Because the item is added last, the list is then left with
        // just the spacer.
        try {
            SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(getId(),
                    getDescribe(context),
                    Integer.parseInt("" + getCurrentValue())
            );

            // Max and min are set only when the manager reports them; otherwise the item keeps
            // whatever bounds generateSeekBarWithTitleItem gave it.
            if (null != mISyteNoCamera.getMaxDeviceVolumeValue()) {
                item.setMax(Integer.parseInt("" + mISyteNoCamera.getMaxDeviceVolumeValue()));
            }
            if (null != mISyteNoCamera.getMinDeviceVolumeValue()) {
                item.setMin(Integer.parseInt("" + mISyteNoCamera.getMinDeviceVolumeValue()));
            }

            item.setStep(mISyteNoCamera.getDeviceVolumeValueStep());
            dataList.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }
}
