/*
 * Holds one operator for each known data point of a single device and answers id-keyed queries by
 * finding the matching operator and delegating to it. All operators are built from the same
 * DeviceBean at construction, including the unsupported ones, so a lookup by a known id always
 * finds an operator whose isSupport decides what the result means. Incoming dp maps update the
 * cached values through updateDps, and the inherited notify methods use the same lookup to report
 * success or failure.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.operate.CamOperatorManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DpCamOperatorManager extends CamOperatorManager {
    private static final String TAG = "DpCamOperatorManager";
    /**
     * Filled once in the constructor and never changed afterwards; its order matters only if two
     * operators share an id, because the lookup returns the first match.
     */
    private List<IDpOperator> mDpOperatorList = new ArrayList<>();

    /**
     * Each constructor reads its own dp id from deviceBean, so a point the device lacks is still
     * added, only with isSupport false.
     */
    public DpCamOperatorManager(DeviceBean deviceBean) {
        mDpOperatorList.add(new DpDoorBellPicture(deviceBean));

        mDpOperatorList.add(new DpWirelessAwake(deviceBean));
        mDpOperatorList.add(new DpSleep(deviceBean));
        mDpOperatorList.add(new DpBulbSwitch(deviceBean));

        mDpOperatorList.add(new DpCalibration(deviceBean));
        mDpOperatorList.add(new DpMirror(deviceBean));

        mDpOperatorList.add(new DpMotionMonitorOpenAllTime(deviceBean));
        mDpOperatorList.add(new DpMotionMonitorOpenTimePiece(deviceBean));
        mDpOperatorList.add(new DpMotionMonitorRecordSwitch(deviceBean));
        mDpOperatorList.add(new DpMotionMonitorSensitivity(deviceBean));
        mDpOperatorList.add(new DpMotionMonitorSwitch(deviceBean));
        mDpOperatorList.add(new DpMotionMonitorSeparation(deviceBean));

        mDpOperatorList.add(new DpNightMode(deviceBean));
        mDpOperatorList.add(new DpFullColor(deviceBean));
        mDpOperatorList.add(new DpPTZ(deviceBean));
        mDpOperatorList.add(new DpPTZStop(deviceBean));
        mDpOperatorList.add(new DpSDFormat(deviceBean));
        mDpOperatorList.add(new DpSDFormatStatus(deviceBean));
        mDpOperatorList.add(new DpSDUmount(deviceBean));
        mDpOperatorList.add(new DpSDStorage(deviceBean));
        mDpOperatorList.add(new DpSoundCheck(deviceBean));
        mDpOperatorList.add(new DpSoundSensitivity(deviceBean));
        mDpOperatorList.add(new DpStatusLight(deviceBean));
        mDpOperatorList.add(new DpWaterMark(deviceBean));
        mDpOperatorList.add(new DpWDR(deviceBean));

        mDpOperatorList.add(new TransferWifiSignal(deviceBean));

        mDpOperatorList.add(new DpTemperature(deviceBean));
        mDpOperatorList.add(new DpHumidity(deviceBean));
        mDpOperatorList.add(new DpWifiSignal(deviceBean));

        mDpOperatorList.add(new DpCloudStorage(deviceBean));
        mDpOperatorList.add(new DpSDStatus(deviceBean));

        mDpOperatorList.add(new DpElectric(deviceBean));
        mDpOperatorList.add(new DpElectricMode(deviceBean));
        mDpOperatorList.add(new DpElectricLowPowerTip(deviceBean));

        mDpOperatorList.add(new DpRecordModel(deviceBean));
        mDpOperatorList.add(new DpSDCardRecordSwitch(deviceBean));
        mDpOperatorList.add(new DpDuplex(deviceBean));
        mDpOperatorList.add(new DpElectricLock(deviceBean));
        mDpOperatorList.add(new DpPIR(deviceBean));

        mDpOperatorList.add(new DpDoorBellRingExistStatus(deviceBean));
        mDpOperatorList.add(new DpDoorBellRingSounds(deviceBean));
        mDpOperatorList.add(new DpDoorBellRingVolume(deviceBean));

        mDpOperatorList.add(new DpTocoDeviceVolume(deviceBean));

        mDpOperatorList.add(new DpMotionTrackingSwitch(deviceBean));

        mDpOperatorList.add(new DpRestartDevice(deviceBean));

        mDpOperatorList.add(new DpChime(deviceBean));
        mDpOperatorList.add(new DpChimeTime(deviceBean));
        mDpOperatorList.add(new DpMotionDesignatedSwitch(deviceBean));
        mDpOperatorList.add(new DpMotionDesignatedScreenSetting(deviceBean));
        mDpOperatorList.add(new DpCrySoundSwitch(deviceBean));

        mDpOperatorList.add(new DpMemoryPoint(deviceBean));
        mDpOperatorList.add(new DpMemoryCruiseStatus(deviceBean));
        mDpOperatorList.add(new DpMemoryCruiseSetting(deviceBean));
        mDpOperatorList.add(new DpMemoryCuriseMode(deviceBean));
        mDpOperatorList.add(new DpMemoryTimeCruiseSetting(deviceBean));
        mDpOperatorList.add(new DpMemoryTimeCuriseMode(deviceBean));

        mDpOperatorList.add(new DpHumanFilter(deviceBean));
    }

    /**
     * A null map is ignored and keys with no operator are skipped; for example, an entry whose key
     * is ChimeId "165" updates DpChime's cached value, while an unknown key changes nothing.
     */
    public void updateDps(Map<String, Object> dpsMap) {
        if (dpsMap != null) {
            for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                IDpOperator dpOperator = findOperatorByID(entry.getKey());
                if (dpOperator != null) {

                    dpOperator.updateCurValue(entry.getValue());
                }
            }
        }
    }

    /**
     * Single-entry form of updateDps; an unknown id is silently ignored.
     */
    public void updateValueCache(String id, Object object) {
        IDpOperator iDpOperator = findOperatorByID(id);
        if (iDpOperator != null) {
            iDpOperator.updateCurValue(object);
        }
    }

    /**
     * Returns false both for an id with no operator and for a known point that the device does not
     * support.
     */
    public boolean querySupportByID(String id) {
        IDpOperator dpOperator = findOperatorByID(id);
        if (dpOperator != null) {
            return dpOperator.isSupport();
        }
        return false;
    }

    /**
     * Returns null for an unknown id and an empty string for a known point that has no operate
     * bean.
     */
    public String generateDps(String id, Object value) {
        IDpOperator dpOperator = findOperatorByID(id);
        if (dpOperator != null) {
            return dpOperator.generateDps(value);
        }
        return null;
    }

    public Object queryCurValueByID(String id) {
        IDpOperator dpOperator = findOperatorByID(id);
        if (dpOperator != null) {
            return dpOperator.getCurValue();
        }
        return null;
    }

    public Object queryMinValueByID(String id) {
        IDpOperator dpOperator = findOperatorByID(id);
        if (dpOperator != null) {
            return dpOperator.getMin();
        }
        return new RuntimeException(new Throwable("wrong dp type."));
    }

    /**
     * Returns null for an unknown id, or -1 from BaseDpOperator when the point has no operate
     * bean.
     */
    public Object queryMaxValueByID(String id) {
        IDpOperator dpOperator = findOperatorByID(id);
        if (dpOperator != null) {
            return dpOperator.getMax();
        }
        return null;
    }

    /**
     * Only enum operators have a range list; an unknown id (null fails instanceof) or a non-enum
     * point throws RuntimeException instead of returning an empty list.
     */
    public ArrayList<Object> getRangeListByID(String id) {
        IDpOperator dpOperator = findOperatorByID(id);
        if (dpOperator instanceof EnumDpOperator) {
            return ((EnumDpOperator) dpOperator).getRangeList();
        }
        throw new RuntimeException(new Throwable("wrong dp type."));
    }

    /**
     * Linear scan that stops at the first operator whose id equals the argument; a null id matches
     * nothing because the call is operator.getID().equals(id).
     */
    @Override
    protected IDpOperator findOperatorByID(String id) {
        IDpOperator desOperator = null;

        for (IDpOperator operator : mDpOperatorList) {
            if (operator.getID().equals(id)) {
                desOperator = operator;
                break;
            }
        }

        return desOperator;
    }

}
