/*
 * Lists the ring tune chooser under a digital chime section title, with a subtitle formatted from
 * the current ring sound value. A tap posts a message carrying mMsgClick and the part of the
 * tapped id that follows this class's id. The row is shown only when ring sounds are supported and
 * the ring flag is set.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingSounds extends DevFunc {

    private boolean mIsRing;
    private ITuyaMqttCameraDeviceManager mISyteNoCamera;

    public FuncDoorBellRingSounds(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick, boolean isRing) {
        super(mMsgClick);
        mISyteNoCamera = iSyteNoCamera;
        mIsRing = isRing;
    }

    @Override
    public String getId() {
        return "FuncDoorBellRingSounds";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The manager must return a String or null here; any other type makes the cast throw.
        String value = (String) mISyteNoCamera.getDoorBellRingSounds();
        // The sound value is inserted into the localized pattern to build the subtitle.
        String subTitle = String.format(context.getString(R.string.ipc_doorbell_bell_title), value);
        CheckClickItem chimeTimeItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()),
                subTitle,
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true);
        // The section title uses an empty id, so it is not tied to this entry's id.
        dataList.add(DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_chime_type_digital)));
        dataList.add(chimeTimeItem);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        Message msg = new Message();
        msg.what = mMsgClick;
        // Takes the suffix after getId(): for the row built above the id equals the base id, so
        // obj is an empty string. An id shorter than the base id would throw
        // StringIndexOutOfBoundsException.
        msg.obj = id.substring(getId().length());
        handler.sendMessage(msg);
    }

    public int getNameResId() {
        return R.string.ipc_settings_ring_tune_select;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportDoorBellRingSounds() && mIsRing;
    }


}
