/*
 * Base for enum data points. Callers pass a mode object, the subclass turns it into the enum
 * string the device expects, and the inherited base operator wraps that string into the data point
 * payload.
 */
package com.tuya.smart.camera.devicecontrol.operate;

import com.tuya.smart.camera.devicecontrol.operate.dp.BaseDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumDpOperateBean;

import java.util.ArrayList;

/**
 * 枚举类型dp的Operator
 */

public abstract class EnumDpOperator extends BaseDpOperator {

    public EnumDpOperator(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    public ArrayList<Object> getRangeList() {
        // Valid only once the schema produced an enum bean; otherwise the cast or the call fails.
        return ((EnumDpOperateBean) dpOperateBean).getRangList();
    }

    /**
     * 获取dp点值
     * 子类不采用命名方式获取dp值，而采用字典方式获取dp值所增加的方法
     * 直接返回枚举对象
     *
     * @param modeObject 需要下发dp的枚举对象
     * @return 返回dp点值
     */
    protected abstract String foundDpValue(Object modeObject);

    @Override
    public String generateDps(Object value) {
        return super.generateDps(foundDpValue(value));
    }

}
