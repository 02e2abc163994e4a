/*
 * Click row for the talk mode setting, whose subtitle shows the mode last saved for this device.
 * It reads the integer stored under "callmode" in preferences scoped by the device id. It shows
 * the two-way label only when that value equals DOUBLE's talk value. FuncTalkModeChoose reads and
 * marks the same key.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.TalkModemode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncTalkMode extends DevFunc {

    /**
     * Device id that scopes the preferences read each time the list is built.
     */
    private String mDevId;

    public FuncTalkMode(int mMsgClick, String devId) {
        super(mMsgClick);
        this.mDevId = devId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, mDevId);
        // A missing value yields -1; any stored value other than DOUBLE's talk value, including
        // -1, gives the one-way label.
        final int duplexMark = sharedPreferencesUtil.getIntValue("callmode", -1);
        final boolean mIsDuplex = TalkModemode.DOUBLE.getTalkValue() == duplexMark;
        String subTitle = "";
        if (mIsDuplex) {
            subTitle = context.getString(R.string.ipc_basic_talkmode_two);
        } else {
            subTitle = context.getString(R.string.ipc_basic_talkmode_one);
        }
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()), subTitle, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }


    public int getNameResId() {
        return R.string.ipc_basic_talkmode;
    }
}
