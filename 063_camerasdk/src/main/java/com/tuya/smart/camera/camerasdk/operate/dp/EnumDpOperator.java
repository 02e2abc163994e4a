/*
 * The base for operators whose value is one of a fixed set of mode objects. Each subclass supplies
 * foundDpValue to map a mode to its dp value, and generateDps feeds the result to the base class.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.operate.dp.bean.EnumDpOperateBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public abstract class EnumDpOperator extends BaseDpOperator {

    public EnumDpOperator(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Casts the inherited bean, so it assumes the bean is an EnumDpOperateBean; any other bean
     * type throws a ClassCastException here.
     */
    public ArrayList<Object> getRangeList() {
        return ((EnumDpOperateBean)dpOperateBean).getRangList();
    }
    protected abstract String foundDpValue(Object modeObject);
    @Override
    public String generateDps(Object value) {
        return super.generateDps(foundDpValue(value));
    }
}
