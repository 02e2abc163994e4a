/*
 * Builds the data point operator set for a base station. The constructor passes the device bean to
 * the parent manager. addDpOperatorList then fills the inherited list with one operator per
 * station feature, each built from that same bean.
 */
package com.tuya.smart.camera.devicecontrol.operate;

import com.tuya.smart.camera.devicecontrol.operate.dp.DpRestartStationDevice;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationAlertSiren;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationIndicatorLight;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDFormat;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDFormatStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDStorage;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDUmount;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationStorageCurrentSet;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationStorageSupportType;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

/**
 * 基站DP点管理器
 */

public class DpStationOperatorManager extends DpCamOperatorManager {

    /**
     * Package-private, so only code in this package can create a station manager.
     */
    DpStationOperatorManager(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * 不同类型的设备添加不同类型的Operator
     */
    @Override
    public void addDpOperatorList(CameraDeviceBean deviceBean) {
        // Clearing first keeps a repeated call from leaving duplicate operators in the list.
        mDpOperatorList.clear();
        // Every operator is added whether the device supports it or not; each works out its own
        // isSupport flag in its constructor, so lookups must check that flag.
        mDpOperatorList.add(new DpStationAlertSiren(deviceBean));
        mDpOperatorList.add(new DpStationIndicatorLight(deviceBean));
        mDpOperatorList.add(new DpStationStorageSupportType(deviceBean));
        mDpOperatorList.add(new DpStationSDStorage(deviceBean));
        mDpOperatorList.add(new DpStationSDStatus(deviceBean));
        mDpOperatorList.add(new DpStationSDFormat(deviceBean));
        mDpOperatorList.add(new DpStationSDFormatStatus(deviceBean));
        mDpOperatorList.add(new DpStationSDUmount(deviceBean));
        mDpOperatorList.add(new DpStationStorageCurrentSet(deviceBean));
        mDpOperatorList.add(new DpRestartStationDevice(deviceBean));
    }

}
