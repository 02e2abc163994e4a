/*
 * Gives one data point its state and payload logic. The constructor finds the point's schema by
 * the code a subclass returns, reads the device's reported value, and picks a typed bean whose
 * kind follows the schema type. All getters and payload builders delegate to that bean and fall
 * back to null, -1 or an empty string when no bean was made. Success and failure notices go out as
 * camera events tagged with the subclass's action and sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.devicecontrol.operate.IDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.BoolDpOperateBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.DpOperateBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumDpOperateBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.RawDpOperateBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.StringDpOperateBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.ValueDpOperateBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.Map;

/**
 * BaseDpOperator
 * 1、单个Operator对应单个dp的数据解析和控制
 */

public abstract class BaseDpOperator implements IDpOperator {

    /**
     * 该bean为当前dp的Bean对象，用来提取各项属性
     */
    protected DpOperateBean dpOperateBean;
    /**
     * 该属性用来确定当前功能是否被支持
     */
    private boolean mIsSupport = false;

    /**
     * Set only when a device bean is given; stays null otherwise.
     */
    private String mDevId;

    /**
     * getDpCode is called here, before the subclass constructor body runs, so overrides must
     * return a constant and must not read subclass fields.
     */
    public BaseDpOperator(CameraDeviceBean deviceBean) {
        if (deviceBean == null) {
            mIsSupport = false;
            return;
        }
        mDevId = deviceBean.getDevId();
        Object dpValue = null;
        String dpCode = getDpCode();
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        Map<String, Object> dps = deviceBean.getDeviceBean().getDps();

        // The schema map is looked up by code, while the reported values in dps are keyed by the
        // schema's id.
        SchemaBean curSchema = schemaBeanMap.get(dpCode);
        if (curSchema != null) {
            // DpDoorBellPicture 不校验code和当前上报值
            if (!(this instanceof DpDoorBellPicture)) {
                // An entry whose own code differs from the lookup key is treated as unsupported.
                if (!curSchema.code.equals(dpCode)) {
                    mIsSupport = false;
                    return;
                }
                dpValue = dps.get(curSchema.id);
                // A point the device has not reported is unsupported, even when the schema lists
                // it.
                if (dpValue != null) {
                    init(mDevId, curSchema, dpCode, dpValue);
                } else {
                    mIsSupport = false;
                }
            } else {
                // The doorbell picture point skips both checks and is built with a null value, so
                // it is supported as soon as the schema lists it, provided init handles its type.
                init(mDevId, curSchema, dpCode, dpValue);
            }
        } else {
            mIsSupport = false;
        }
    }

    protected abstract String getDpId();

    protected abstract String getDpCode();

    protected abstract CameraNotifyModel.ACTION getNotifyAction();

    /**
     * Defaults to SET_STATUS; subclasses override it to tag notices differently.
     */
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SET_STATUS;
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    @Override
    public String getID() {
        // Returns the id from the schema, not the subclass's getDpId constant.
        if (null != dpOperateBean) {
            return dpOperateBean.getDpId();
        }
        return null;
    }

    @Override
    public String getName() {

        return getDpCode();
    }

    @Override
    public boolean isSupport() {
        return mIsSupport;
    }

    @Override
    public Object getCurValue() {
        if (null == dpOperateBean) {
            return null;
        }
        return dpOperateBean.getCurDpValue();
    }

    @Override
    public int getMin() {
        if (null == dpOperateBean) {
            return -1;
        }
        return dpOperateBean.getMin();
    }

    @Override
    public int getMax() {
        if (null == dpOperateBean) {
            return -1;
        }
        return dpOperateBean.getMax();
    }

    @Override
    public String getUnit() {
        if (null == dpOperateBean) {
            return "";
        }
        return dpOperateBean.getUnit();
    }

    @Override
    public int getStep() {
        if (null == dpOperateBean) {
            return -1;
        }
        return dpOperateBean.getStep();
    }

    @Override
    public String generateDps(Object value) {
        if (null == dpOperateBean) {
            return "";
        }
        return dpOperateBean.getDps(value);
    }

    @Override
    public Map<String, Object> generateDpsByName(Object value) {
        if (null == dpOperateBean) {
            return null;
        }
        return dpOperateBean.getDpsMap(value);
    }

    @Override
    public void updateCurValue(Object curValue) {
        if (null == dpOperateBean) {
            return;
        }
        dpOperateBean.setCurDpValue(curValue);
    }

    @Override
    public void notifySuccess(int hashCode) {
        // Sends getCurValue as it stands at call time, so a value set through updateCurValue
        // before this call is what the event carries.
        CameraEventSender.sendSuccessEvent(getDevId(), getNotifyAction(), getNotifySubAction(), getCurValue(), hashCode);
    }

    @Override
    public void notifyFail(String errorCode, String errorMsg, int hashCode) {
        CameraEventSender.sendFailEvent(getDevId(), getNotifyAction(), getNotifySubAction(), errorCode, errorMsg, hashCode);
    }

    /**
     * 初始化DpBean
     */
    private void init(String devId, SchemaBean curSchema, String dpName, Object dpValue) {

        String dpId = curSchema.id;

        // Raw is tested on getType before the switch on getSchemaType, so a raw point never
        // reaches the switch.
        if ("raw".equals(curSchema.getType())) {
            dpOperateBean = new RawDpOperateBean(devId, dpId, dpName, dpValue, curSchema);
            mIsSupport = true;
            return;
        }

        switch (curSchema.getSchemaType()) {
            case "bool":
                dpOperateBean = new BoolDpOperateBean(devId, dpId, dpName, dpValue, curSchema);
                mIsSupport = true;
                break;
            case "enum":
                dpOperateBean = new EnumDpOperateBean(devId, dpId, dpName, dpValue, curSchema);
                mIsSupport = true;
                break;
            case "value":
                dpOperateBean = new ValueDpOperateBean(devId, dpId, dpName, dpValue, curSchema);
                mIsSupport = true;
                break;
            case "string":
                dpOperateBean = new StringDpOperateBean(devId, dpId, dpName, dpValue, curSchema);
                mIsSupport = true;
                break;
            // Any other schema type leaves the bean null and isSupport false, so the getters
            // return their fallbacks.
            default:
                break;
        }

    }

}
