/*
 * Shows the alarm timer settings row for cameras that lack the all-time-open capability but
 * support motion monitoring or sound checking. onOperate sends clicks and checks to onClick and
 * onCheck. Ids containing the ALL_TIME sub-action name change the camera's all-time flag; other
 * ids either post a Handler message or set that flag from the check state. The decisions depend on
 * the stored time piece and all-time checked state.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncMotionMonitorOpenTime extends DpFunc {
    /**
     * Message code posted for the time-piece path, either empty or carrying the current time
     * piece.
     */
    private int mMsgWhat2TimeActivity;
    /**
     * Current time piece text; empty means none is set, which onCheck treats as a first-time
     * setup.
     */
    private String mCurTimePiece = "";
    /**
     * Current all-time checkbox state; a click on the all-time row sends its inverse to the
     * camera, toggling the flag.
     */
    private boolean mIsCurrentAllTimeChecked = false;

    public FuncMotionMonitorOpenTime(ITuyaMqttCameraDeviceManager syteNoCamera, int what) {
        super(syteNoCamera);
        mMsgWhat2TimeActivity = what;
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorOpenTime";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // The exact opposite capability test from FuncLocalOpenTime, so the two rows never both
        // qualify.
        return null != mISyteNoCamera
                && !mISyteNoCamera.isSupportMotionMonitorAllTimeOpen()
                && (mISyteNoCamera.isSupportMotionMonitor()
                || mISyteNoCamera.isSupportSoundCheck());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row title comes from getDescribe, the timer settings string, and the subtitle is
        // left empty.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                getDescribe(context),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    private void onClick(String id, Handler handler) {
        // Matching is by substring, so any id that contains the ALL_TIME name takes the all-time
        // path, not only an exact match.
        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            mISyteNoCamera.setMotionMonitorAllTime(!mIsCurrentAllTimeChecked);
        } else {
            // MessageUtil builds a message from the stored code with the current time piece as
            // payload, so the receiver knows what was set before.
            handler.sendMessage(MessageUtil.getMessage(mMsgWhat2TimeActivity, mCurTimePiece));
        }
    }

    private void onCheck(String id, boolean isChecked, Handler handler) {
        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            //all time checkbox
            mISyteNoCamera.setMotionMonitorAllTime(!isChecked);
        } else {
            //other time piece checkbox
            if (TextUtils.isEmpty(mCurTimePiece) && isChecked) {
                //first to set
                handler.sendEmptyMessage(mMsgWhat2TimeActivity);
            } else {
                // Reached when a time piece already exists or the box is being unchecked. For
                // example, with mCurTimePiece empty and isChecked true the empty message is posted
                // instead, while isChecked false writes false here.
                mISyteNoCamera.setMotionMonitorAllTime(isChecked);
            }

        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, final boolean status, Handler handler) {
        // Operation types other than CLICK and CHECK match no case and are ignored.
        switch (operationType) {
            case CLICK:
                onClick(id, handler);
                break;
            case CHECK:
                onCheck(id, status, handler);
                break;
        }
    }

    @Override
    public String getDescribe(Context context) {
        String describe = context.getString(R.string.ipc_alarm_timer_settings);
        return describe;
    }

    @Override
    Object getCurrentValue() {
        return "";
    }
}
