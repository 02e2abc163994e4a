/*
 * Keeps a per-device registry of data-point operator objects, all built from one CameraDeviceBean,
 * and routes value updates, support and range queries, and command-string generation to them by dp
 * ID or by name. The constructor fills two separately built lists: a main list that every public
 * lookup searches, and a filter list that only findFilterOperatorByID searches. Each lookup walks
 * its list in insertion order and returns the first operator that reports itself supported and
 * matches, so unsupported operators look the same to callers as absent ones. A separate DpSDStatus
 * instance is added to or removed from the filter list by processDpSDStatus.
 */
package com.tuya.smart.camera.devicecontrol.operate;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpAPsyncTime;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpAlertSiren;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpAntiFlicker;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpApMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpApSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpBulbSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpCalibration;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpCameraFocus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpCameraStopFocus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpCameraWorkMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpChime;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpChimeTime;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpCloudStorage;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpCrySoundSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDeviceMicSensitivity;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDeviceVolume;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDisplayAdjustBright;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDisplayAdjustContrast;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDisplayAdjustSharpness;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDoorBellPicture;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDoorBellRingExistStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDoorBellRingSounds;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDoorBellRingVolume;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDoorbellFeedback;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpElectric;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpElectricLock;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpElectricLowPowerTip;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpElectricMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpElectricReport;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpFaceRecognition;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpFlip;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpFullColor;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpHumanFilter;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpHumidity;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryCruiseSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryCruiseStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryCuriseMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryPoint;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryTimeCruiseSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryTimeCuriseMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMirror;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedScreenSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorLinkSupport;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorObjectOutline;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorOpenAllTime;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorOpenTimePiece;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorRecordSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorSensitivity;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorSeparation;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorTriggerSiren;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionTrackingSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpNightMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpNightVisionMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpOnvifChangePwd;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpOnvifIP;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpOnvifSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPIR;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPTZ;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPTZStop;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPetFilter;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPresetAction;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPresetPoint;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRecordModel;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRemoteUnlock;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRemoteUnlockBluetooth;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRemoteUnlockMonitor;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRemoteUnlockRequest;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRemoteUnlockResult;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRestartDevice;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpRestartStationDevice;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDCardRecordLoopSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDCardRecordMuteSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDCardRecordSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDFormat;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDFormatStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDStorage;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSDUmount;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSirenAdjustDuration;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSirenAdjustVolume;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSirenSound;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSleep;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSoundCheck;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpSoundSensitivity;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationAlertSiren;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationIndicatorLight;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDFormatStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationSDStorage;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStationStorageSupportType;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStatusLight;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpTemperature;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpVideoLayout;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWDR;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWaterMark;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWifiSignal;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWifiSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWirelessAwake;
import com.tuya.smart.camera.devicecontrol.operate.dp.TransferWifiSignal;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DpCamOperatorManager extends CamOperatorManager {
    /**
     * Log tag used only by the two getRangeList methods when the found operator is not an
     * EnumDpOperator.
     */
    private static final String TAG = "DpCamOperatorManager";
    /**
     * Searched only by findFilterOperatorByID; its operators are separate instances from those in
     * mDpOperatorList, so updateDps and updateValueCache, which search the main list, never change
     * their cached values.
     */
    protected List<IDpOperator> mDpFilterOperatorList = new ArrayList<>();

    /**
     * Searched by every public query, update and generate method here; list order decides which
     * operator wins when more than one supported operator matches.
     */
    protected List<IDpOperator> mDpOperatorList = new ArrayList<>();

    /**
     * Held apart from both lists so processDpSDStatus can add and remove the same reference; it is
     * a different instance from the DpSDStatus added to mDpOperatorList.
     */
    private DpSDStatus statusBean;

    /**
     * statusBean is created before the lists are filled, and both lists are built from the same
     * data object, so every operator reads the same device description.
     */
    public DpCamOperatorManager(CameraDeviceBean data) {
        statusBean = new DpSDStatus(data);
        addDpOperatorList(data);
        addDpFilterOperatorList(data);
    }

    /**
     * Clears first, so calling this again rebuilds the list from scratch and also drops any
     * statusBean that processDpSDStatus had added; call processDpSDStatus again afterwards if the
     * SD state must survive a rebuild.
     */
    public void addDpFilterOperatorList (CameraDeviceBean data) {
        mDpFilterOperatorList.clear();
        mDpFilterOperatorList.add(new DpMotionTrackingSwitch(data));
        mDpFilterOperatorList.add(new DpMemoryCruiseSetting(data));
        mDpFilterOperatorList.add(new DpMemoryCuriseMode(data));
        mDpFilterOperatorList.add(new DpMemoryTimeCuriseMode(data));
        mDpFilterOperatorList.add(new DpMemoryTimeCruiseSetting(data));
        mDpFilterOperatorList.add(new DpMemoryCruiseStatus(data));
        mDpFilterOperatorList.add(new DpMemoryPoint(data));
        mDpFilterOperatorList.add(new DpSleep(data));
        mDpFilterOperatorList.add(new DpElectric(data));
        mDpFilterOperatorList.add(new DpElectricMode(data));
        mDpFilterOperatorList.add(new DpAntiFlicker(data));
        mDpFilterOperatorList.add(new DpWirelessAwake(data));
        mDpFilterOperatorList.add(new DpDoorBellPicture(data));
        mDpFilterOperatorList.add(new DpAlertSiren(data));
        mDpFilterOperatorList.add(new DpStationIndicatorLight(data));
        mDpFilterOperatorList.add(new DpStationSDStorage(data));
        mDpFilterOperatorList.add(new DpStationSDStatus(data));
        mDpFilterOperatorList.add(new DpStationSDFormatStatus(data));
        mDpFilterOperatorList.add(new DpStationAlertSiren(data));
        mDpFilterOperatorList.add(new DpRestartStationDevice(data));
        mDpFilterOperatorList.add(new DpMotionMonitorSwitch(data));
        mDpFilterOperatorList.add(new DpMotionDesignatedSwitch(data));
        mDpFilterOperatorList.add(new DpSoundCheck(data));
        mDpFilterOperatorList.add(new DpSDCardRecordSwitch(data));
        mDpFilterOperatorList.add(new DpPresetPoint(data));
        mDpFilterOperatorList.add(new DpElectricReport(data));
        mDpFilterOperatorList.add(new DpOnvifChangePwd(data));
        mDpFilterOperatorList.add(new DpRemoteUnlockRequest(data));
        mDpFilterOperatorList.add(new DpRemoteUnlockResult(data));
        mDpFilterOperatorList.add(new DpRemoteUnlockMonitor(data));
        mDpFilterOperatorList.add(new DpRemoteUnlockBluetooth(data));
    }

    /**
     * Each true call appends statusBean again, because ArrayList allows duplicates; a false call
     * removes only the first element equal to it, so two true calls followed by one false still
     * leave one copy in the list.
     */
    public void processDpSDStatus(boolean isHaveSD) {
        if (isHaveSD) {
            mDpFilterOperatorList.add(statusBean);
        } else {
            mDpFilterOperatorList.remove(statusBean);
        }
    }

    /**
     * Clears first so repeated calls replace the operators with fresh ones built from the new data
     * rather than adding to the old ones. Any value cached in the previous operators is lost on a
     * rebuild.
     */
    public void addDpOperatorList(CameraDeviceBean data) {

        mDpOperatorList.clear();

        mDpOperatorList.add(new DpDoorBellPicture(data));
        mDpOperatorList.add(new DpWirelessAwake(data));
        mDpOperatorList.add(new DpSleep(data));
        mDpOperatorList.add(new DpBulbSwitch(data));
        mDpOperatorList.add(new DpAntiFlicker(data));
        mDpOperatorList.add(new DpCalibration(data));
        mDpOperatorList.add(new DpMirror(data));
        mDpOperatorList.add(new DpFlip(data));
        mDpOperatorList.add(new DpMotionMonitorOpenAllTime(data));
        mDpOperatorList.add(new DpMotionMonitorOpenTimePiece(data));
        mDpOperatorList.add(new DpMotionMonitorRecordSwitch(data));
        mDpOperatorList.add(new DpMotionMonitorSensitivity(data));
        mDpOperatorList.add(new DpMotionMonitorSwitch(data));
        mDpOperatorList.add(new DpMotionMonitorSeparation(data));
        mDpOperatorList.add(new DpNightMode(data));
        mDpOperatorList.add(new DpFullColor(data));
        mDpOperatorList.add(new DpPTZ(data));
        mDpOperatorList.add(new DpPTZStop(data));
        mDpOperatorList.add(new DpSDFormat(data));
        mDpOperatorList.add(new DpSDFormatStatus(data));
        mDpOperatorList.add(new DpSDUmount(data));
        mDpOperatorList.add(new DpSDStorage(data));
        mDpOperatorList.add(new DpSoundCheck(data));
        mDpOperatorList.add(new DpSoundSensitivity(data));
        mDpOperatorList.add(new DpStatusLight(data));
        mDpOperatorList.add(new DpWaterMark(data));
        mDpOperatorList.add(new DpWDR(data));
        // Unlike the others, this operator is built from the device bean taken out of data rather
        // than from data itself.
        mDpOperatorList.add(new TransferWifiSignal(data.getDeviceBean()));
        mDpOperatorList.add(new DpTemperature(data));
        mDpOperatorList.add(new DpHumidity(data));
        mDpOperatorList.add(new DpWifiSignal(data));
        mDpOperatorList.add(new DpCloudStorage(data));
        mDpOperatorList.add(new DpSDStatus(data));
        mDpOperatorList.add(new DpElectric(data));
        mDpOperatorList.add(new DpElectricMode(data));
        mDpOperatorList.add(new DpElectricLowPowerTip(data));
        mDpOperatorList.add(new DpRecordModel(data));
        mDpOperatorList.add(new DpSDCardRecordSwitch(data));
        mDpOperatorList.add(new DpElectricLock(data));
        mDpOperatorList.add(new DpPIR(data));
        mDpOperatorList.add(new DpDoorBellRingExistStatus(data));
        mDpOperatorList.add(new DpDoorBellRingSounds(data));
        mDpOperatorList.add(new DpDoorBellRingVolume(data));
        mDpOperatorList.add(new DpMotionTrackingSwitch(data));
        mDpOperatorList.add(new DpRestartDevice(data));
        mDpOperatorList.add(new DpChime(data));
        mDpOperatorList.add(new DpChimeTime(data));
        mDpOperatorList.add(new DpMotionDesignatedSwitch(data));
        mDpOperatorList.add(new DpMotionDesignatedScreenSetting(data));
        mDpOperatorList.add(new DpCrySoundSwitch(data));
        mDpOperatorList.add(new DpMemoryPoint(data));
        mDpOperatorList.add(new DpMemoryCruiseStatus(data));
        mDpOperatorList.add(new DpMemoryCruiseSetting(data));
        mDpOperatorList.add(new DpMemoryCuriseMode(data));
        mDpOperatorList.add(new DpMemoryTimeCruiseSetting(data));
        mDpOperatorList.add(new DpMemoryTimeCuriseMode(data));
        mDpOperatorList.add(new DpHumanFilter(data));
        mDpOperatorList.add(new DpPetFilter(data));
        mDpOperatorList.add(new DpAlertSiren(data));
        mDpOperatorList.add(new DpFaceRecognition(data));
        mDpOperatorList.add(new DpCameraFocus(data));
        mDpOperatorList.add(new DpCameraStopFocus(data));
        mDpOperatorList.add(new DpDisplayAdjustBright(data));
        mDpOperatorList.add(new DpDisplayAdjustContrast(data));
        mDpOperatorList.add(new DpDisplayAdjustSharpness(data));
        mDpOperatorList.add(new DpSirenAdjustVolume(data));
        mDpOperatorList.add(new DpSirenAdjustDuration(data));
        mDpOperatorList.add(new DpVideoLayout(data));
        mDpOperatorList.add(new DpSDCardRecordMuteSwitch(data));
        mDpOperatorList.add(new DpSDCardRecordLoopSwitch(data));
        mDpOperatorList.add(new DpStationIndicatorLight(data));
        mDpOperatorList.add(new DpStationStorageSupportType(data));
        mDpOperatorList.add(new DpRestartStationDevice(data));

        mDpOperatorList.add(new DpCameraWorkMode(data));
        mDpOperatorList.add(new DpMotionMonitorObjectOutline(data));
        mDpOperatorList.add(new DpMotionMonitorTriggerSiren(data));
        mDpOperatorList.add(new DpPresetPoint(data));
        mDpOperatorList.add(new DpPresetAction(data));

        mDpOperatorList.add(new DpWifiSwitch(data));
        mDpOperatorList.add(new DpNightVisionMode(data));

        mDpOperatorList.add(new DpSirenSound(data));
        mDpOperatorList.add(new DpElectricReport(data));
        mDpOperatorList.add(new DpApMode(data));
        mDpOperatorList.add(new DpApSwitch(data));
        mDpOperatorList.add(new DpAPsyncTime(data));
        mDpOperatorList.add(new DpOnvifSwitch(data));
        mDpOperatorList.add(new DpOnvifChangePwd(data));
        mDpOperatorList.add(new DpDeviceMicSensitivity(data));
        mDpOperatorList.add(new DpDeviceVolume(data));
        mDpOperatorList.add(new DpOnvifIP(data));
        mDpOperatorList.add(new DpDoorbellFeedback(data));

        mDpOperatorList.add(new DpRemoteUnlock(data));
        mDpOperatorList.add(new DpRemoteUnlockRequest(data));
        mDpOperatorList.add(new DpRemoteUnlockResult(data));
        mDpOperatorList.add(new DpRemoteUnlockMonitor(data));
        mDpOperatorList.add(new DpRemoteUnlockBluetooth(data));
        mDpOperatorList.add(new DpMotionMonitorLinkSupport(data));
    }

    /**
     * A null map is ignored. Keys with no supported operator in the main list are skipped without
     * error, so a map with keys "101" and "999", where only "101" matches, updates just that one
     * operator.
     */
    public void updateDps(Map<String, Object> dps) {
        if (dps != null) {
            for (Map.Entry<String, Object> entry : dps.entrySet()) {
                IDpOperator operator = findOperatorByID(entry.getKey());
                if (operator != null) {
                    operator.updateCurValue(entry.getValue());
                }
            }
        }
    }

    /**
     * Single-entry form of updateDps: looks the operator up by dp ID in the main list and passes
     * the value through unchanged; an unknown or unsupported ID is ignored.
     */
    public void updateValueCache(String mDpId, Object data){
        IDpOperator dpOperate = findOperatorByID(mDpId);
        if (dpOperate != null) {
            dpOperate.updateCurValue(data);
        }
    }

    @Deprecated
    public boolean querySupportByID(String id) {
        // Starts false so an unknown ID reports unsupported. Since findOperatorByID already
        // returns only supported operators, the result is true exactly when a supported operator
        // with this ID exists.
        boolean isSupport = false;
        IDpOperator operator = findOperatorByID(id);
        if (operator != null) {
            isSupport = operator.isSupport();
        }
        return isSupport;
    }

    /**
     * Same as querySupportByID but matched on getName(); false for a name with no supported
     * operator.
     */
    public boolean querySupportByName(String name) {
        boolean isSupport = false;
        IDpOperator operator = findOperatorByName(name);
        if (operator != null) {
            isSupport = operator.isSupport();
        }
        return isSupport;
    }

    /**
     * Returns null when no supported operator has this ID; otherwise the operator alone turns data
     * into the dps string.
     */
    public String generateDps(String mDpId,Object data){
        String dps = null;
        IDpOperator operator = findOperatorByID(mDpId);
        if (operator != null) {
            dps = operator.generateDps(data);
        }
        return dps;
    }

    /**
     * Name-based counterpart of generateDps; a null result means no supported operator has this
     * name.
     */
    public String generateDpName(String name,Object data){
        String dps = null;
        IDpOperator operator = findOperatorByName(name);
        if (operator != null) {
            dps = operator.generateDps(data);
        }
        return dps;
    }

    @Deprecated
    public Object queryCurValueByID(String mDpId) {
        // Null here means either that no supported operator matched or that the operator's current
        // value is null; callers cannot tell the two apart from the return value.
        Object curValue = null;
        IDpOperator operator = findOperatorByID(mDpId);
        if (operator != null) {
            curValue = operator.getCurValue();
        }
        return curValue;
    }

    /**
     * Reads from the main list only, so a value is visible here only after updateDps or
     * updateValueCache has reached that list's operator.
     */
    public Object queryCurValueByName(String name) {
        Object curValue = null;
        IDpOperator operator = findOperatorByName(name);
        if (operator != null) {
            curValue = operator.getCurValue();
        }
        return curValue;
    }

    @Deprecated
    public Object queryMinValueByID(String id) {
        // Unlike queryMinValueByName, a failed lookup here does not give null: the method returns,
        // without throwing, a RuntimeException object as the value, so callers must check its type
        // before using it as a minimum.
        Object minValue = null;
        IDpOperator operator = findOperatorByID(id);
        if (operator != null) {
            minValue = operator.getMin();
        } else {
            minValue = new RuntimeException(new Throwable("wrong dp type."));
        }
        return minValue;
    }

    /**
     * Returns null when no supported operator has this name.
     */
    public Object queryMinValueByName(String name) {
        Object minValue = null;
        IDpOperator operator = findOperatorByName(name);
        if (operator != null) {
            minValue = operator.getMin();
        }
        return minValue;
    }

    @Deprecated
    public Object queryMaxValueByID(String id) {
        // Unlike queryMinValueByID, a failed lookup here leaves the result null rather than
        // returning an exception object.
        Object maxValue = null;

        IDpOperator operator = findOperatorByID(id);
        if (operator != null) {
            maxValue = operator.getMax();
        }
        return maxValue;
    }

    public Object queryMaxValueByName(String name) {
        Object maxValue = null;
        IDpOperator operator = findOperatorByName(name);
        if (operator != null) {
            maxValue = operator.getMax();
        }
        return maxValue;
    }
    /**
     * Null when no supported operator has this name; otherwise whatever step object that operator
     * reports.
     */
    public Object queryStepValueByName(String name) {
        Object step = null;
        IDpOperator operator = findOperatorByName(name);
        if (operator != null) {
            step = operator.getStep();
        }
        return step;
    }

    /**
     * Null when no supported operator has this name; otherwise the operator's unit text.
     */
    public String queryUnitValueByName(String name) {
        String unitStr = null;
        IDpOperator operator = findOperatorByName(name);
        if (operator != null) {
            unitStr = operator.getUnit();
        }
        return unitStr;
    }

    @Deprecated
    public ArrayList<Object> getRangeListByID(String mDpId){
        // instanceof is false for null, so both a missing operator and an operator that is not an
        // EnumDpOperator end in the logged error and a null return.
        ArrayList<Object> rangeList = null;
        IDpOperator operator = findOperatorByID(mDpId);
        if (operator instanceof EnumDpOperator) {
            rangeList = ((EnumDpOperator) operator).getRangeList();
        } else {
            L.e(TAG,"" + new Throwable("wrong dp type."));
        }
        return rangeList;
    }

    /**
     * Same rule as getRangeListByID: a missing name and a non-enum operator both log and return
     * null.
     */
    public ArrayList<Object> getRangeListByName(String name){
        ArrayList<Object> rangeList = null;
        IDpOperator operator = findOperatorByName(name);
        if (operator instanceof EnumDpOperator) {
            rangeList = ((EnumDpOperator) operator).getRangeList();
        } else {
            L.e(TAG,"" + new Throwable("wrong dp type."));
        }
        return rangeList;
    }


    @Override
    protected IDpOperator findOperatorByID(String mDpId) {
        // With &&, getID() is never called on an unsupported operator. A null mDpId never matches,
        // because equals(null) is false, so the method returns null.
        IDpOperator desOperator = null;
        for (IDpOperator tmpOperator : mDpOperatorList) {
            if (tmpOperator.isSupport()&&(tmpOperator.getID().equals(mDpId))) {
                desOperator = tmpOperator;
                break;
            }
        }
        return desOperator;
    }

    @Override
    protected IDpOperator findFilterOperatorByID(String mDpId) {
        // Same first-match rule as findOperatorByID, but over the filter list, so it can also
        // return statusBean once processDpSDStatus(true) has added it.
        IDpOperator desOperator = null;
        for (IDpOperator tmpOperator : mDpFilterOperatorList) {
            if (tmpOperator.isSupport()&&(tmpOperator.getID().equals(mDpId))) {
                desOperator = tmpOperator;
                break;
            }
        }
        return desOperator;
    }

    @Override
    protected IDpOperator findOperatorByName(String name) {
        // Stops at the first supported operator whose name equals the argument; if two supported
        // operators share a name, only the one added earlier in addDpOperatorList is ever reached.
        IDpOperator desOperator = null;
        for (IDpOperator tmpOperator : mDpOperatorList) {
            if (tmpOperator.isSupport()&&(tmpOperator.getName().equals(name))) {
                desOperator = tmpOperator;
                break;
            }
        }
        return desOperator;
    }
}
