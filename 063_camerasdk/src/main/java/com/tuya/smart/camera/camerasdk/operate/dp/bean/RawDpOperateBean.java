/*
 * Reads a raw data point's current value but builds no payloads, since both getDps methods return
 * null.
 */
package com.tuya.smart.camera.camerasdk.operate.dp.bean;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * Raw 类型的操作指令
 */

public class RawDpOperateBean extends DpOperateBean {

    public RawDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
    }

    @Override
    public String getDps(Object value) {
        return null;
    }

    @Override
    public Object getCurDpValue() {
        // Treats the stored value as hex text, turns it into bytes with HexUtil, then into a
        // String using the platform default charset. A null value yields "".
        return curDpValue != null && curDpValue.toString() != null ? new String(HexUtil.hexStringToBytes(curDpValue.toString())) : "";
    }

    @Override
    public String getDps() {
        return null;
    }
}
