/*
 * Backs the electric settings screen. It lists whichever of the electric, electric-mode and
 * low-power-tip functions the camera supports, and reads the low-power tip value with its min, max
 * and step. A new tip value is written in two steps: setLowPowerLevelValue stores it locally, and
 * putElectricLowPowerLevelValue sends it to the camera. Any ELECTRIC_LOW_POWER_TIP notification is
 * relayed as an empty handler message.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncElectric;
import com.tuya.smart.ipc.panelmore.func.FuncElectricLowPowerTip;
import com.tuya.smart.ipc.panelmore.func.FuncElectricMode;

import java.util.ArrayList;
import java.util.List;

public class CameraElectricModel extends BasePanelMoreModel implements
        ICameraElectricModel {
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * Pending tip value held between setLowPowerLevelValue and putElectricLowPowerLevelValue; it
     * starts at 0, so a put without a prior set sends 0.
     */
    private int mLowPowerValue = 0;

    public CameraElectricModel(Context context, SafeHandler handler,
                               String devId) {
        super(context, devId, handler);
        initData();
    }

    private void initData() {
        mAllFuncList.add(new FuncElectric(mMQTTCamera));
        mAllFuncList.add(new FuncElectricMode(mMQTTCamera));
        mAllFuncList.add(new FuncElectricLowPowerTip(mMQTTCamera));
    }

    private void initShowData() {
        mShowData.clear();
        mShowData.add(new SpaceItem());
        // The function list is discarded and rebuilt on every call, so each list read gets new
        // function objects bound to the current mMQTTCamera.
        mAllFuncList.clear();
        initData();
        for (ICameraFunc cameraFunc : mAllFuncList) {
            if (cameraFunc.isSupport()) {
                mShowData.addAll(cameraFunc.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initShowData();
        return mShowData;
    }

    @Override
    public int getMinElectricTip() {
        // These tip range getters, like getStepElectricTip, call mMQTTCamera without a null check
        // and so need the camera to be present.
        return mMQTTCamera.getMinElectricTip();
    }

    @Override
    public int getMaxElectricTip() {
        return mMQTTCamera.getMaxElectricTip();
    }

    @Override
    public int getLowPowerLevelValue() {
        if (null != mMQTTCamera) {
            Object electricLowPowerTipValue = mMQTTCamera.getElectricLowPowerTipValue();
            // A non-Integer or null stored value yields 0.
            if (electricLowPowerTipValue instanceof Integer) {
                return (int) mMQTTCamera.getElectricLowPowerTipValue();
            }
        }
        return 0;
    }

    @Override
    public void setLowPowerLevelValue(int value) {
        mLowPowerValue = value;
    }

    @Override
    public void putElectricLowPowerLevelValue() {
        if (null != mMQTTCamera) {
            mMQTTCamera.setElectricLowPowerTipValue(mLowPowerValue);
        }
    }

    @Override
    public int getStepElectricTip() {
        return mMQTTCamera.getStepElectricTip();
    }

    private void operateLowPowerTip(CameraNotifyModel notifyModel) {
        mHandler.sendEmptyMessage(MSG_ELECTRIC_LOW_POW_TIP);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // No identity-hash filter here: every low-power-tip notification is forwarded, and the
        // notification's contents are not passed on.
        if (notifyModel.getAction() == CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP) {
            operateLowPowerTip(notifyModel);
        }
    }
}
