/*
 * Shows the offline notification switch, whose support and on/off state are passed in by the
 * caller rather than read from a device manager. A toggle posts a message carrying the click value
 * and the new status to the handler, leaving the actual change to whoever receives it.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDevOffline extends DevFunc {

    private boolean isSupportOfflineNotice;
    /**
     * Switch state shown in the row; it changes only through the constructor and setSupport, not
     * through onOperate.
     */
    private boolean isOfflineNotice;

    public FuncDevOffline(int msgOnOfflineNoticeClick, boolean supportOfflineNotice, boolean offlineNotice) {
        super(msgOnOfflineNoticeClick);
        this.isSupportOfflineNotice = supportOfflineNotice;
        this.isOfflineNotice=offlineNotice;
    }


    /**
     * Sets the switch state used by the next getDisplayableItemClassType call; isSupport still
     * returns the value given at construction.
     */
    public void setSupport(boolean b) {
        isOfflineNotice=b;
    }


    @Override
    public boolean isSupport() {
        return isSupportOfflineNotice;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isOfflineNotice));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Pairs mMsgClick with the status through MessageUtil so the receiver can tell whether the
        // switch was turned on or off.
        handler.sendMessage(MessageUtil.getMessage(mMsgClick, status));
    }

    public int getNameResId() {
        return R.string.ty_activator_off_line_warn;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_offlineCfgItem";
    }
}
