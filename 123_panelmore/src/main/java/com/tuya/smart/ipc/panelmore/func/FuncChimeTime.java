/*
 * Builds the single settings row that shows the chime run time, read from the camera manager and
 * followed by a localized seconds unit, and passes taps on it back to the screen through a handler
 * message. The row is shown only when the manager reports chime-time support and the instance was
 * built with the ring flag set.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChimeTime extends DpFunc {

    /**
     * Ring flag fixed at construction; isSupport requires it to be true.
     */
    private boolean mIsRing;

    public FuncChimeTime(ITuyaMqttCameraDeviceManager iSyteNoCamera, boolean isRing) {
        super(iSyteNoCamera);
        mIsRing = isRing;
    }

    @Override
    public String getId() {
        return "FuncChimeTime";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // getChimeTimeValue must return an Integer here: the cast throws on any other type, and
        // unboxing throws on null. For a value of 30 the subtitle is 30 followed directly by the
        // seconds string.
        int runTime = (Integer) mISyteNoCamera.getChimeTimeValue();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()), runTime + context.getResources().getString(R.string.ty_countdown_second),
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Every operate type posts the same empty message; the screen that receives it decides
        // what happens next.
        handler.sendEmptyMessage(10007);
    }

    public int getNameResId() {
        return R.string.ipc_digital_chime_time;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportChimeTime() && mIsRing;
    }
}
