/*
 * Base for one device data point (dp). On construction it uses getDpId() to look up the dp's
 * schema and its current value in the DeviceBean, and marks the point unsupported when either is
 * missing. Otherwise it builds a typed DpOperateBean that matches the schema type. Value reads,
 * min and max queries, and dps generation then delegate to that bean, falling back to null, -1 or
 * an empty string when there is no bean. Success and failure reports go out through
 * CameraEventSender, tagged with the subclass's action and sub-action. Because the constructor
 * calls getDpId() before subclass fields are initialised, subclasses must return the id without
 * relying on their own instance fields.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.operate.dp.bean.BoolDpOperateBean;
import com.tuya.smart.camera.camerasdk.operate.dp.bean.DpOperateBean;
import com.tuya.smart.camera.camerasdk.operate.dp.bean.EnumDpOperateBean;
import com.tuya.smart.camera.camerasdk.operate.dp.bean.RawDpOperateBean;
import com.tuya.smart.camera.camerasdk.operate.dp.bean.StringDpOperateBean;
import com.tuya.smart.camera.camerasdk.operate.dp.bean.ValueDpOperateBean;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public abstract class BaseDpOperator implements IDpOperator {
    /**
     * Stays null when the point is unsupported or the schema type matches no branch in init; every
     * accessor below guards against that.
     */
    protected DpOperateBean dpOperateBean;
    /**
     * True by default and only cleared in the constructor, so a bean whose schema type init does
     * not recognise is still reported as supported even though it has no operate bean.
     */
    private boolean mIsSupport = true;
    private String mDevId;

    /**
     * With a null DeviceBean, the device id is left null and the point is marked unsupported.
     */
    public BaseDpOperator(DeviceBean deviceBean) {
        if (deviceBean == null) {
            mIsSupport = false;
            return;
        }
        mDevId = deviceBean.getDevId();
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        Map<String, Object> dps = deviceBean.getDps();

        String devId = deviceBean.getDevId();
        SchemaBean curSchema = schemaBeanMap.get(getDpId());
        Object dpValue = dps.get(getDpId());
        // DpDoorBellPicture only needs a schema entry and may be built with no current value;
        // every other point needs both the schema and a value in dps.
        if (this instanceof DpDoorBellPicture) {
            if (curSchema == null) {
                mIsSupport = false;
                return;
            }
        } else {
            if (curSchema == null || dpValue == null) {
                mIsSupport = false;
                return;
            }
        }

        mDevId = devId;
        init(devId, curSchema, dpValue);
    }

    protected abstract String getDpId();

    protected abstract CameraNotifyModel.ACTION getNotifyAction();

    @Override
    public String getDevId() {
        return mDevId;
    }

    @Override
    public String getID() {
        return getDpId();
    }

    @Override
    public boolean isSupport() {
        return mIsSupport;
    }

    @Override
    public Object getCurValue() {
        if (dpOperateBean == null) {
            return null;
        }
        return dpOperateBean.getCurDpValue();
    }

    /**
     * -1 doubles as the no-bean result, so callers cannot tell it apart from a real minimum of -1;
     * getMax behaves the same way.
     */
    @Override
    public int getMin() {
        if (dpOperateBean == null) {
            return -1;
        }
        return dpOperateBean.getMin();
    }

    @Override
    public int getMax() {
        if (dpOperateBean == null) {
            return -1;
        }
        return dpOperateBean.getMax();
    }

    /**
     * Returns an empty string instead of null when there is no bean, which lets
     * DpCamOperatorManager.generateDps tell an unsupported point ("") from an unknown id (null).
     */
    @Override
    public String generateDps(Object value) {
        if (dpOperateBean == null) {
            return "";
        }
        return dpOperateBean.getDps(value);
    }

    @Override
    public void updateCurValue(Object curValue) {
        if (dpOperateBean == null) {
            return;
        }
        dpOperateBean.setCurDpValue(curValue);
    }

    /**
     * The success event carries the cached current value, so updateCurValue must run before this
     * call if the event is to report the new value.
     */
    @Override
    public void notifySuccess() {
        CameraEventSender.sendSuccessEvent(getDevId(), getNotifyAction(), getNotifySubAction(),getCurValue());
    }

    @Override
    public void notifyFail(String errorCode, String errorMsg) {
        CameraEventSender.sendFailEvent(getDevId(), getNotifyAction(), getNotifySubAction(), errorCode, errorMsg);
    }

    /**
     * The raw check reads getType(), while the other kinds are chosen by getSchemaType(). A schema
     * type outside bool, enum, value and string leaves dpOperateBean null.
     */
    private void init(String devId, SchemaBean curSchema, Object dpValue) {
        String dpId = String.valueOf(getDpId());

        if (curSchema != null && "raw".equals(curSchema.getType())) {
            dpOperateBean = new RawDpOperateBean(devId, dpId, dpValue, curSchema);
            return;
        }

        if (curSchema == null) {
            return;
        }

        switch (curSchema.getSchemaType()) {
            case "bool":
                dpOperateBean = new BoolDpOperateBean(devId, dpId, dpValue, curSchema);
                break;
            case "enum":
                dpOperateBean = new EnumDpOperateBean(devId, dpId, dpValue, curSchema);
                break;
            case "value":
                dpOperateBean = new ValueDpOperateBean(devId, dpId, dpValue, curSchema);
                break;
            case "string":
                dpOperateBean = new StringDpOperateBean(devId, dpId, dpValue, curSchema);
                break;
        }
    }

    /**
     * each subclass can override this method in order to called back target event
     */
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        // SET_STATUS is the default for every point that does not override this method.
        return CameraNotifyModel.SUB_ACTION.SET_STATUS;
    }
}
