/*
 * Builds the list for the SD card recording mode screen from two function entries, a title and a
 * record-mode changer, and routes user operations and device notifications back to the screen. The
 * constructor fills the function list once. Each getListShowData call clears and refills the same
 * shared item list, so a list returned earlier changes on the next call. Taps go through onOperate
 * to the first matching function, which reports through the handler. A record-mode notification
 * from the device makes the model post message 1203 to the handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncChangeRecordModel;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;

import java.util.ArrayList;
import java.util.List;

public class CameraRecordModeModel extends BasePanelMoreModel implements ICameraRecordModeModel {


    public static final int MSG_TITLE = -1;

    private List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();

    private List<ICameraFunc> mFuncList = new ArrayList<>();

    /**
     * The function list is built here, once, and is never rebuilt, so which functions exist is
     * fixed for the life of the model; only their support checks are re-run.
     */
    public CameraRecordModeModel(Context mContext, String mDevId, SafeHandler handler) {
        super(mContext, mDevId, handler);
        initAllFuncList();
    }

    /**
     * 获取UI展示列表数据
     */
    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    /**
     * 初始化list
     */
    private void initList() {

        mData.clear();

        // Index 0 is the title added first in initAllFuncList; if the title reports no support,
        // the list stays empty and the record-mode entry is hidden as well, whatever its own
        // support says.
        ICameraFunc movmentCheckSwitch = mFuncList.get(0);

        if (movmentCheckSwitch.isSupport()) {

            //循环遍历list数据
            for (ICameraFunc movementCheckFunc : mFuncList) {

                if (movementCheckFunc.isSupport()) {
                    mData.addAll(movementCheckFunc.getDisplayableItemClassType(mContext));
                }
            }
        }
    }

    /**
     * 初始化iFuncList
     */
    private void initAllFuncList() {
        //title
        FuncTitle funcSDRecodModeTitle = new FuncTitle(MSG_TITLE);
        // The title only carries a text resource; it is shown or hidden through the same isSupport
        // check as the other entries.
        funcSDRecodModeTitle.setNameResId(R.string.ipc_sdcard_record_mode_tips);
        mFuncList.add(funcSDRecodModeTitle);

        FuncChangeRecordModel funcChangeRecordModel = new FuncChangeRecordModel(mMQTTCamera);
        mFuncList.add(funcChangeRecordModel);
    }

    @Override
    public void onOperate(String operateCode, ICameraFunc.OPERATE_TYPE operateType, boolean isOn) {
        for (ICameraFunc movementCheckItem : mFuncList) {
            // A function is chosen when its id equals the code or the code begins with its id, so
            // an entry with id "a" also takes "a2". Only the first match in list order is called.
            if (movementCheckItem.getId().equals(operateCode) || operateCode.startsWith(movementCheckItem.getId())) {
                movementCheckItem.onOperate(operateCode, operateType, isOn, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        super.onEventMainThread(msg);
        switch (msg.getAction()) {
            case RECORD_MODEL:
                // The message carries no payload, so the new mode has to be read back from the
                // camera state.
                mHandler.sendEmptyMessage(1203);
                break;
        }
    }
}
