/*
 * Drives a Bluetooth lock by device id: it reads and edits lock users, records and unlock modes
 * through cloud calls on LockMemberApi and LockApi, and sends commands to the lock by publishing
 * data points (dps). Adding, changing or deleting a password, card, fingerprint or face unlock
 * mode is a two-step exchange. First a public method stores the pending user, name and unlock-mode
 * id in fields and publishes a hex command. The lock then answers with dp updates, which the
 * listener registered in the constructor hands to dealLockResponse; it finishes the server side
 * and reports to the UnlockModeListener. Those pending fields and requestHijackFlag are single
 * instance fields, so the code stays consistent with one unlock-mode exchange at a time per
 * object. setUnlockModeListener must be called before the unlock-mode methods, which throw
 * otherwise, and user and record results are rewritten from schema dp ids to dp codes before
 * callers see them.
 */
package com.tuya.smart.optimus.lock.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.tuya.smart.optimus.lock.api.bean.UnlockRelation;
import com.tuya.smart.optimus.lock.api.callback.ConnectListener;
import com.tuya.smart.optimus.lock.api.callback.UnlockModeListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.optimus.lock.LockApi;
import com.tuya.smart.sdk.optimus.lock.LockMemberApi;
import com.tuya.smart.sdk.optimus.lock.SchemaConverter;
import com.tuya.smart.sdk.optimus.lock.UnlockRelationUtil;
import com.tuya.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.tuya.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.tuya.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.tuya.smart.sdk.optimus.lock.bean.ble.SyncData;
import com.tuya.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.tuya.smart.sdk.optimus.lock.bean.ble.UnlockModeDetail;
import com.tuya.smart.sdk.optimus.lock.manager.TuyaDeviceWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Gets mDevId, registerDevListener and publishDps from the device wrapper base class and
 * implements the lock interface that callers use.
 */
class TuyaBleLockDevice extends TuyaDeviceWrapper implements ITuyaBleLock {

    /**
     * Cloud API for lock members, unlock modes (opmodes), hijack settings, records and the
     * server-to-lock sync instruction.
     */
    private final LockMemberApi bleLockBusiness;
    /**
     * Second API, used in this class only for the avatar upload and the dynamic password.
     */
    private final LockApi wifiLockBusiness;
    public static final String TAG = "TuyaBleLockDevice";
    /**
     * Time field sent in every unlock-mode create and password-modify command built from it.
     * convertUser compares a user's userTimeSet with it to mark the user permanent, and it is
     * parsed there like any other time set.
     */
    public static final String PERMANENT_TIME = "386cd30072bc9b7f000000000000000000";
    /**
     * Named forms of the 1 and -1 that requestHijackFlag takes.
     */
    private static final int REQUEST_HIJACK_FLAG_ADD = 1;
    private static final int REQUEST_HIJACK_FLAG_REMOVE = -1;
    /**
     * Set by connect; receives this device's online and offline changes from the dev listener.
     */
    private ConnectListener connectListener;

    /**
     * Unlock-type dp codes scanned in this order by recordConvertId2Code. The first one found as a
     * String in a record's dp map becomes the record's unlockRelation, so reordering changes which
     * type wins when a record carries several.
     */
    private static List<String> unlockTypes = new ArrayList<String>() {
        {
            add("unlock_fingerprint");
            add("unlock_ble");
            add("unlock_password");
            add("unlock_temporary");
            add("unlock_dynamic");
            add("unlock_card");
            add("unlock_face");
            add("unlock_key");
            add("unlock_app");
            add("unlock_eye");
            add("unlock_hand");
            add("unlock_finger_vein");
        }
    };
    /**
     * Receives every unlock-mode outcome, both from the immediate failure paths of the public
     * methods and from the lock's dp reports. It is reassigned only by setUnlockModeListener.
     */
    UnlockModeListener unlockModeListener;
    private RemoteUnlockListener remoteUnlockListener;
    /**
     * Pending state for the unlock-mode exchange in progress. addUnlockMode,
     * updatePasswordUnlockMode and deleteUnlockMode write it; dealLockResponse reads it and clears
     * it to empty strings when the lock reports the final result. An empty value at that point
     * makes dealLockResponse report status -1.
     */
    private String currentUserId;
    private String currentUnlockName;
    private String currentUnlockModeId;
    /**
     * Hijack change to apply when the lock confirms: 1 sets, -1 removes, 0 does nothing.
     * setHijackingConfig and removeHijackingConfig put it back to 0 before calling the server.
     */
    int requestHijackFlag = 0;

    /**
     * Creates the two API objects and registers a device listener that feeds dp reports into the
     * unlock-mode flow and forwards online changes to connect's listener.
     */
    public TuyaBleLockDevice(String devId) {
        super(devId);
        bleLockBusiness = new LockMemberApi();
        wifiLockBusiness = new LockApi();
        registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                L.d(TAG, "onDpUpdate dpStr = " + dpStr);
                // The listener can see events for other device ids, so only reports for mDevId are
                // handled.
                if (TextUtils.equals(mDevId, devId)) {
                    // Turns the raw dp JSON keyed by dp id into a map keyed by dp code using this
                    // device's schema, so dealAddUnlockMode can match codes such as
                    // unlock_method_create.
                    Map<String, Object> dpCode = SchemaConverter.parseJsonToCode(dpStr, SchemaConverter.getSchemaMap(mDevId));
                    L.d(TAG, "onDpUpdate dpCode = " + dpCode);
                    dealAddUnlockMode(dpCode);
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                L.i(TAG, "onStatusChanged devId = " + devId);
                L.i(TAG, "onStatusChanged online = " + online);
                // Forwarded only once connect has stored a listener; before that, status changes
                // are only logged.
                if (TextUtils.equals(mDevId, devId)) {
                    if (connectListener != null) {
                        connectListener.onStatusChanged(online);
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean isOnline) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                L.i(TAG, "onDevInfoUpdate devId = " + devId);
            }
        });
    }

    /**
     * Routes each dp in one report. The create, modify and delete unlock-method codes with String
     * values go to dealLockResponse, tagged with their code; all other dps and non-String values
     * are ignored. Several matching dps in one report are handled one after another in the map's
     * key order.
     */
    private void dealAddUnlockMode(Map<String, Object> dpCode) {
        for (String curCode : dpCode.keySet()) {
            String unlockmethod = curCode;
            Object dpValue = dpCode.get(unlockmethod);
            if (TextUtils.equals(unlockmethod, "unlock_method_create")) {
                //add unlock mode
                if (dpValue instanceof String) {
                    dealLockResponse((String) dpValue, "unlock_method_create");
                }
            } else if (TextUtils.equals(unlockmethod, "unlock_method_modify")) {
                //update unlock mode
                if (dpValue instanceof String) {
                    dealLockResponse((String) dpValue, "unlock_method_modify");
                }
            } else if (TextUtils.equals(unlockmethod, "unlock_method_delete")) {
                //delete unlock mode
                if (dpValue instanceof String) {
                    dealLockResponse((String) dpValue, "unlock_method_delete");
                }
            }
        }
    }

    /**
     * Decodes a lock report for an unlock-mode command and finishes the exchange. The value is
     * read as fixed two-character fields, so it needs at least 14 characters or substring throws.
     * The fields are: type, stage, status byte (1 means true), permission, opmode (the lock's slot
     * number), failed stage and failed code. Example: 03FF01000500FF parses as fingerprint, stage
     * 0xFF, status true, permission 0, lockMemberId 5, failedStage 0, failedCode 0xFF.
     */
    private void dealLockResponse(String value, String unlockMethod) {
        // The type field is parsed in base 10, unlike the other fields; the codes 1 to 4 handled
        // below read the same in either base.
        int unlockType = Integer.parseInt(value.substring(0, 2));
        L.d(TAG, "add unlock mode type: " + unlockType);
        int stage = Integer.parseInt(value.substring(2, 4), 16);
        boolean status = Integer.parseInt(value.substring(4, 6), 16) == 1;
        int permission = Integer.parseInt(value.substring(6, 8), 16);
        // Kept as its two-character text because it is appended unchanged to build opmodeId.
        String opmode = value.substring(8, 10);
        int lockMemberId = Integer.parseInt(opmode, 16);
        int failedStage = Integer.parseInt(value.substring(10, 12), 16);
        int failedCode = Integer.parseInt(value.substring(12, 14), 16);
        UnlockModeResponse unlockModeResponse = new UnlockModeResponse(stage, status, permission, lockMemberId, failedStage, failedCode);
        unlockModeResponse.unlockMethod = unlockMethod;
        L.i(TAG, "unlockModeResponse : " + unlockModeResponse);
        // Stays empty for type codes other than 1 to 4, or when the schema has no dp for the type;
        // the create branch treats empty as status -2. The numbers mirror the type field that
        // addUnlockMode and deleteUnlockMode write: 01 password, 02 card, 03 fingerprint, 04 face.
        String unlockTypeId = "";
        if (unlockType == 2) {
            unlockModeResponse.unlockType = "unlock_card";
            unlockTypeId = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_card");
        } else if (unlockType == 3) {
            unlockModeResponse.unlockType = "unlock_fingerprint";
            unlockTypeId = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_fingerprint");
        } else if (unlockType == 4) {
            unlockModeResponse.unlockType = "unlock_face";
            unlockTypeId = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_face");
        } else if (unlockType == 1) {
            unlockModeResponse.unlockType = "unlock_password";
            unlockTypeId = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_password");
        }
        // Server-side key for the opmode: type id, then lock slot. For example, a type id of 12
        // with opmode 05 gives 12-05, and the hijack config calls take this key. With an empty
        // type id it becomes -05.
        String opmodeId = unlockTypeId + "-" + opmode;

        if (TextUtils.equals(unlockMethod, "unlock_method_create")) {
            // Create reports arrive in stages. 0x00, 0xFC, 0xFD and 0xFE go straight to the
            // listener as progress or failure, 0xFF means the lock stored the new mode, and any
            // other stage is dropped without a callback.
            switch (stage) {
                case 0x00:
                case 0xFC:
                case 0xFD:
                case 0xFE:
                    // Stage 0xFC with failed code 1 is reported with status -5 in place of the
                    // decoded status.
                    if (stage == 0xFC && failedCode == 0x01) {
                        unlockModeResponse.status = -5;
                    }
                    if (stage == 0xFD) {
                        unlockModeResponse.failedStage = failedStage;
                    }
                    if (unlockModeListener != null) {
                        unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                    }
                    break;
                case 0xFF:
                    // register the opmode on the server; status -2: no such unlock type, -1: no current user
                    if (TextUtils.isEmpty(unlockTypeId)) {
                        unlockModeResponse.stage = 0xFD;
                        unlockModeResponse.failedStage = 0xFF;
                        unlockModeResponse.status = -2;
                        if (unlockModeListener != null) {
                            unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(currentUserId)) {
                        unlockModeResponse.stage = 0xFD;
                        unlockModeResponse.failedStage = 0xFF;
                        unlockModeResponse.status = -1;
                        if (unlockModeListener != null) {
                            unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                        }
                        return;
                    }
                    // Captured because currentUserId is cleared a few lines below, before the
                    // asynchronous addOpmode callback runs; the callbacks use this copy.
                    final String pendingUserId = currentUserId;
                    // Registers the lock slot on the server under the pending user and name.
                    // Failure is reported as stage 0xFD, failedStage 0xFF, status -4; success
                    // carries the server's opModeId as unlockModeId.
                    bleLockBusiness.addOpmode(mDevId, opmodeId, currentUserId, currentUnlockName, new Business.ResultListener<AddOpmodeResult>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, AddOpmodeResult opmodeBean, String apiName) {
                            unlockModeResponse.stage = 0xFD;
                            unlockModeResponse.failedStage = 0xFF;
                            unlockModeResponse.status = -4;
                            if (unlockModeListener != null) {
                                unlockModeListener.onResult(mDevId, pendingUserId, unlockModeResponse);
                            }
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, AddOpmodeResult opmodeBean, String apiName) {
                            if (unlockModeListener != null) {
                                unlockModeResponse.success = true;
                                unlockModeResponse.unlockModeId = String.valueOf(opmodeBean.opModeId);
                                unlockModeListener.onResult(mDevId, pendingUserId, unlockModeResponse);
                            }
                        }
                    });
                    // Issued right after addOpmode without waiting for it, so any server
                    // instruction pending for this unlock type is pushed to the lock.
                    syncData(unlockTypeId);
                    // Clears the pending state so a later report is not attributed to this user;
                    // the name has already been passed to addOpmode.
                    currentUnlockName = "";
                    currentUserId = "";
                    // Applies the hijack request recorded by addUnlockMode to the new opmode key;
                    // either call resets the flag to 0.
                    if (requestHijackFlag == 1) {
                        setHijackingConfig(unlockTypeId, opmodeId);
                    } else if (requestHijackFlag == -1) {
                        removeHijackingConfig(unlockTypeId, opmodeId);
                    }
                    break;
                default:
                    break;
            }
        } else if (TextUtils.equals(unlockMethod, "unlock_method_modify")) {
            if (unlockType == 1 && failedCode == 0xff) {
                // Both the user and the unlock-mode id must have been stored by
                // updatePasswordUnlockMode; otherwise the result is status -1 and no server call
                // is made.
                if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(currentUnlockModeId)) {
                    unlockModeResponse.status = -1;
                    if (unlockModeListener != null) {
                        unlockModeResponse.stage = 0xFD;
                        unlockModeResponse.failedStage = 0xFF;
                        unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                    }
                    return;
                }
                // Renames the opmode on the server with the pending name. A failure, or a false or
                // null result, is reported as stage 0xFD, failedStage -2, status -6.
                bleLockBusiness.updateOpmodeName(mDevId, currentUnlockModeId, currentUserId, currentUnlockName, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean opmodeBean, String apiName) {
                        if (unlockModeListener != null) {
                            unlockModeResponse.status = -6;
                            unlockModeResponse.stage = 0xFD;
                            unlockModeResponse.failedStage = -2;
                            unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean opmodeBean, String apiName) {
                        if (opmodeBean != null && opmodeBean) {
                            unlockModeResponse.success = true;
                            if (unlockModeListener != null) {
                                unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                            }
                        } else {
                            if (unlockModeListener != null) {
                                unlockModeResponse.status = -6;
                                unlockModeResponse.stage = 0xFD;
                                unlockModeResponse.failedStage = -2;
                                unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                            }
                        }
                    }
                });
                // Hijack change requested by updatePasswordUnlockMode, applied only after the lock
                // has confirmed and issued without waiting for the rename.
                if (requestHijackFlag == 1) {
                    setHijackingConfig(unlockTypeId, opmodeId);
                } else if (requestHijackFlag == -1) {
                    removeHijackingConfig(unlockTypeId, opmodeId);
                }
                // Cleared right after the asynchronous calls are issued.
                currentUnlockModeId = "";
                currentUnlockName = "";
                currentUserId = "";
            } else if (unlockType == 1) {
                if (unlockModeListener != null) {
                    unlockModeResponse.stage = 0xFD;
                    unlockModeResponse.status = -7;
                    unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                }
            }
        } else if (TextUtils.equals(unlockMethod, "unlock_method_delete")) {
            if (failedCode == 0xff) {
                // Needs the user and unlock-mode id stored by deleteUnlockMode; otherwise the
                // result is status -1 and the server is not touched.
                if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(currentUnlockModeId)) {
                    unlockModeResponse.status = -1;
                    if (unlockModeListener != null) {
                        unlockModeResponse.stage = 0xFD;
                        unlockModeResponse.failedStage = 0xFF;
                        unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                    }
                    return;
                }
                // Server delete failures, and false or null results, give stage 0xFD, failedStage
                // -2, status -6.
                bleLockBusiness.deleteOpmode(mDevId, currentUnlockModeId, currentUserId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean opmodeBean, String apiName) {
                        if (unlockModeListener != null) {
                            unlockModeResponse.stage = 0xFD;
                            unlockModeResponse.failedStage = -2;
                            unlockModeResponse.status = -6;
                            unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean opmodeBean, String apiName) {
                        if (opmodeBean != null && opmodeBean) {
                            unlockModeResponse.success = true;
                            if (unlockModeListener != null) {
                                unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                            }
                        } else {
                            if (unlockModeListener != null) {
                                unlockModeResponse.stage = 0xFD;
                                unlockModeResponse.failedStage = -2;
                                unlockModeResponse.status = -6;
                                unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                            }
                        }
                    }
                });
                currentUnlockModeId = "";
                currentUserId = "";
            } else {
                if (unlockModeListener != null) {
                    unlockModeResponse.stage = 0xFD;
                    unlockModeResponse.status = -7;
                    unlockModeListener.onResult(mDevId, currentUserId, unlockModeResponse);
                }
            }
        }
    }

    /**
     * Fills display fields on a user from server data. Each supported open-type id becomes a dp
     * code, skipping ids the schema cannot resolve. userTimeSet is split into two 8-hex-digit
     * second counts and turned into milliseconds; for example, a time set starting 5f5e1000 gives
     * effectiveTimestamp 1600000000000. A non-empty userTimeSet shorter than 16 characters makes
     * substring throw. supportUnlockTypes is always replaced, and is empty when nothing resolves.
     */
    private void convertUser(BLELockUser bleLockUser) {
        List<String> supportUnlockTypes = new ArrayList<>();
        if (bleLockUser.supportOpenType != null && !bleLockUser.supportOpenType.isEmpty()) {
            for (Integer ele : bleLockUser.supportOpenType) {
                String unlockType = UnlockRelationUtil.resolveCodeById(mDevId, String.valueOf(ele));
                if (!TextUtils.isEmpty(unlockType)) {
                    supportUnlockTypes.add(unlockType);
                }
            }
        }
        if (!TextUtils.isEmpty(bleLockUser.userTimeSet)) {
            String userTime = bleLockUser.userTimeSet;
            String begin = userTime.substring(0, 8);
            String end = userTime.substring(8, 16);
            bleLockUser.effectiveTimestamp = Long.parseLong(begin, 16) * 1000L;
            bleLockUser.invalidTimestamp = Long.parseLong(end, 16) * 1000L;
            // Permanent only on an exact match with PERMANENT_TIME; the two timestamps are still
            // filled from its first 16 characters.
            if (TextUtils.equals(userTime, PERMANENT_TIME)) {
                bleLockUser.permanent = true;
            }
        }
        bleLockUser.supportUnlockTypes = supportUnlockTypes;
    }

    /**
     * Server call shared by both paths of addLockUser, with and without an avatar. A failure
     * without a BusinessResponse is reported as code -1.
     */
    private void realAddUser(String userName, String opmode,
                             String userType, String tempAuthBeginAndEndTimes, String nickPic,
                             ITuyaResultCallback<Boolean> callback) {
        bleLockBusiness.addLockUser(mDevId, userName, opmode, userType, tempAuthBeginAndEndTimes, nickPic, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "add lock user failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                callback.onSuccess(aBoolean);
            }
        });
    }

    /**
     * Update counterpart of realAddUser, called by updateLockUser after the optional avatar
     * upload, with the same error mapping.
     */
    private void realUpdateUser(String userId, String userName, String opmode, String userType,
                                String tempAuthBeginAndEndTimes, String nickPic, ITuyaResultCallback<Boolean> callback) {


        bleLockBusiness.updateLockUser(mDevId, userId, userName, opmode,
                userType, tempAuthBeginAndEndTimes, nickPic, new Business.ResultListener<Boolean>() {

                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                        if (bizResponse != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        } else {
                            callback.onError("-1", "update lock member failed");
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                        callback.onSuccess(aBoolean);
                    }
                });
    }

    /**
     * Rewrites record entries in place so callers see dp codes. dpData becomes dpCodeMap through
     * the schema. The first unlock type in unlockTypes whose value is a String becomes
     * unlockRelation, with that String parsed as the password number, and dpId becomes unlockType.
     * A record with null datas passes through untouched. A String value that is not a decimal
     * number makes parseInt throw.
     */
    private void recordConvertId2Code(Record record) {
        List<Record.DataBean> datas = record.datas;
        if (datas != null) {
            for (Record.DataBean data : datas) {
                if (data.dpData != null) {
                    data.dpCodeMap = SchemaConverter.convertIdToCode(data.dpData, SchemaConverter.getSchemaMap(mDevId));
                    if (!data.dpCodeMap.isEmpty()) {
                        for (String unlockTypeItem : unlockTypes) {
                            Object seq = data.dpCodeMap.get(unlockTypeItem);
                            if (seq instanceof String) {
                                data.unlockRelation = new UnlockRelation();
                                data.unlockRelation.passwordNumber = Integer.parseInt((String) seq);
                                data.unlockRelation.unlockType = unlockTypeItem;
                                break;
                            }
                        }
                    }
                }
                // Filled independently of dpData, so an entry with only a dp id still gets its
                // unlock type code.
                if (!TextUtils.isEmpty(data.dpId)) {
                    data.unlockType = UnlockRelationUtil.resolveCodeById(mDevId, data.dpId);
                }
            }
        }
    }

    /**
     * Removes the hijack marking for one opmode key on the server, resetting requestHijackFlag
     * first so a requested change is applied once. The server result is ignored.
     */
    private void removeHijackingConfig(String unlockType, String opmodeId) {
        requestHijackFlag = 0;
        bleLockBusiness.removeHijackingConfig(mDevId, unlockType, opmodeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {

            }
        });
    }

    /**
     * Marks the opmode key as hijack on the server, with the same flag reset and ignored result as
     * removeHijackingConfig.
     */
    private void setHijackingConfig(String unlockType, String opmodeId) {
        requestHijackFlag = 0;
        bleLockBusiness.setHijackingConfig(mDevId, unlockType, opmodeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {

            }
        });
    }

    /**
     * Publishes a delete command that addresses the user's whole lock slot, not one unlock mode:
     * type 00, permission 00, user type, lock user id, slot FF, then 00. Example: userType 10 with
     * lockUserId 5 gives 00000105FF00. Nothing is sent when the schema has no unlock_method_delete
     * dp. The map key is already the dp id, so the JSON goes out without schema conversion.
     */
    private void deleteUserAllUnlockMode(BLELockUser data) {
        String unlockMethod = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_method_delete");
        int lockUserId = data.lockUserId;
        if (TextUtils.isEmpty(unlockMethod)) {
            return;
        }
        String attr = "FF";
        // Padded to two hex digits only below 16; for example, 5 becomes 05 and 26 stays 1a.
        String lockUserIdHex = Integer.toHexString(lockUserId);
        if (lockUserIdHex.length() == 1) {
            lockUserIdHex = "0" + lockUserIdHex;
        }
        // User type 10 is sent as 01 and every other type as 00; every unlock-mode command in this
        // class uses the same mapping.
        String userType = "00";
        if (data.userType == 10) {
            userType = "01";
        }
        String password = "00";
        String opmode = password + "00"
                + userType + lockUserIdHex + attr + "00";
        Map<String, Object> nowDpCodeMap = new HashMap<>();
        nowDpCodeMap.put(unlockMethod, opmode);
        publishDps(JSON.toJSONString(nowDpCodeMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "deleteUserAllUnlockMode failed: " + code);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "publish deleteUserAllUnlockMode success");
            }
        });
    }

    /**
     * Asks the server for a sync instruction for one unlock type id. When the answer is marked
     * distributed, it publishes that instruction to the lock. Both steps only log failures, and no
     * caller waits for them.
     */
    private void syncData(String unlockTypeBean) {
        List<String> opmode = new ArrayList<>();
        opmode.add(unlockTypeBean);
        bleLockBusiness.syncData(mDevId, opmode, new Business.ResultListener<SyncData>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SyncData syncData, String apiName) {
                L.w(TAG, "syncData onFailure");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SyncData syncData, String apiName) {
                L.d(TAG, "syncData success: " + syncData);
                if (syncData != null && syncData.distributed) {
                    // Sends the server's instruction unchanged under its dp id; for example, dpId
                    // 71 and ins abc give {"71":"abc"}.
                    publishDps("{\"" + syncData.dpId + "\":\"" + syncData.ins + "\"}",
                            new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    L.w(TAG, "syncData onError: " + code);
                                }

                                @Override
                                public void onSuccess() {
                                    L.d(TAG, "syncData onSuccess");
                                }
                            });
                }
            }
        });
    }

    /**
     * Reads the cached device bean; a device that is not cached counts as offline.
     */
    @Override
    public boolean isOnline() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            return deviceBean.getIsOnline();
        }
        return false;
    }

    /**
     * Local Bluetooth link state from the BLE manager, separate from the cached state that
     * isOnline reads.
     */
    @Override
    public boolean isBLEConnected() {
        return TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId);
    }

    /**
     * Stores the status listener and asks the BLE manager to scan for and link this device. The
     * task ids go as a JSON array, for example ["dev1"]. Connection changes arrive later through
     * onStatusChanged.
     */
    @Override
    public void connect(ConnectListener connectListener) {
        this.connectListener = connectListener;
        List<String> taskIdList = new ArrayList<>();
        taskIdList.add(mDevId);
        String cmdStr = JSONObject.toJSONString(taskIdList);
        TuyaHomeSdk.getBleManager().addScanLinkTaskIds(cmdStr);
    }

    @Override
    public void setUnlockModeListener(UnlockModeListener unlockModeListener) {
        this.unlockModeListener = unlockModeListener;
    }

    /**
     * Publishes manual_lock = true after converting the code to this device's dp id; the publish
     * result is ignored.
     */
    @Override
    public void lock() {
        Map<String, Object> nowDpCodeMap = new HashMap<>();
        nowDpCodeMap.put("manual_lock", true);
        publishDps(SchemaConverter.toJsonByCode(nowDpCodeMap, SchemaConverter.getSchemaMap(mDevId)), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Sends bluetooth_unlock as 01 followed by the member id padded to two characters: 7 becomes
     * 0107 and 12 becomes 0112. Empty or null ids, and ids longer than two characters, throw
     * IllegalArgumentException before anything is published. The publish result is ignored.
     */
    @Override
    public void unlock(String memberId) {
        if (!TextUtils.isEmpty(memberId)) {
            Map<String, Object> nowDpCodeMap = new HashMap<>();
            if (memberId.length() == 1) {
                nowDpCodeMap.put("bluetooth_unlock", "010" + memberId);
            } else if (memberId.length() == 2) {
                nowDpCodeMap.put("bluetooth_unlock", "01" + memberId);
            } else {
                throw new IllegalArgumentException("Illegal lockUserId");
            }
            publishDps(SchemaConverter.toJsonByCode(nowDpCodeMap, SchemaConverter.getSchemaMap(mDevId)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {

                }
            });
        } else {
            throw new IllegalArgumentException("lockUserId is null");
        }
    }

    /**
     * Server list of home users; each bean goes through convertUser in place before the list is
     * handed to the callback.
     */
    @Override
    public void getHomeUsers(ITuyaResultCallback<List<BLELockUser>> callback) {
        //get users
        bleLockBusiness.getHomeUsers(mDevId, new Business.ResultListener<ArrayList<BLELockUser>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BLELockUser> bleLockUserBeans, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BLELockUser> bleLockUserBeans, String apiName) {
                for (BLELockUser data : bleLockUserBeans) {
                    convertUser(data);
                }
                callback.onSuccess(bleLockUserBeans);
            }
        });
    }

    /**
     * Same handling as getHomeUsers, but from the lock-user endpoint.
     */
    @Override
    public void getLockUsers(ITuyaResultCallback<List<BLELockUser>> callback) {
        //get users
        bleLockBusiness.getLockUsers(mDevId, new Business.ResultListener<ArrayList<BLELockUser>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BLELockUser> dataList, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BLELockUser> dataList, String apiName) {
                for (BLELockUser data : dataList) {
                    convertUser(data);
                }
                callback.onSuccess(dataList);
            }
        });
    }

    /**
     * Single user by id, run through convertUser on success.
     */
    @Override
    public void getUser(String userId, ITuyaResultCallback<BLELockUser> callback) {
        bleLockBusiness.getUser(mDevId, userId, new Business.ResultListener<BLELockUser>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BLELockUser bleLockUserBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BLELockUser bleLockUserBean, String apiName) {
                convertUser(bleLockUserBean);
                callback.onSuccess(bleLockUserBean);
            }
        });
    }

    /**
     * User record for the signed-in account, run through convertUser on success.
     */
    @Override
    public void getCurrentUser(ITuyaResultCallback<BLELockUser> callback) {
        bleLockBusiness.getCurrentUser(mDevId, new Business.ResultListener<BLELockUser>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BLELockUser dataList, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BLELockUser dataList, String apiName) {
                convertUser(dataList);
                callback.onSuccess(dataList);
            }
        });
    }

    /**
     * Creates a lock user on the server. permission is the unlock_ble dp id when Bluetooth unlock
     * is allowed, otherwise empty. The period is 10 for permanent users and 20 otherwise. The time
     * set is PERMANENT_TIME, or both times in seconds as hex plus 18 zeros: 1600000000000 to
     * 1700000000000 ms gives 5f5e10006553f100 followed by the zeros. If the picture file exists it
     * is uploaded first and its id becomes the avatar; upload errors go to the callback and no
     * user is created.
     */
    @Override
    public void addLockUser(final String userName, final boolean bluetoothUnlock,
                            final boolean permanent, final long effectiveTime,
                            final long invalidTime, File picFile,
                            ITuyaResultCallback<Boolean> callback) {
        String permission = "";
        if (bluetoothUnlock) {
            permission = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_ble");
        }

        final String userTimeSet;
        if (!permanent) {
            // Long.toHexString does not pad, so the fixed 8-digit split in convertUser lines up
            // only when both times are at least 0x10000000 seconds.
            userTimeSet = Long.toHexString(effectiveTime / 1000) + Long.toHexString(invalidTime / 1000)
                    + "000000000000000000";
        } else {
            userTimeSet = PERMANENT_TIME;
        }
        String userPeriod = "20";
        if (permanent) {
            userPeriod = "10";
        }
        final String permissionFinal = permission;
        final String userPeriodFinal = userPeriod;
        if (picFile != null && picFile.exists()) {
            // User name, current time and a random UUID together make the upload file name unique.
            String filename = userName + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            wifiLockBusiness.uploadFile(filename, picFile, new ITuyaResultCallback<String>() {
                @Override
                public void onSuccess(String avatarId) {
                    realAddUser(userName, permissionFinal, userPeriodFinal, userTimeSet, avatarId, callback);
                }

                @Override
                public void onError(String errorCode, String error) {
                    callback.onError(errorCode, error);
                }
            });
        } else {
            realAddUser(userName, permission, userPeriod, userTimeSet, "", callback);
        }
    }

    /**
     * Update counterpart of addLockUser, with the same permission, period and time-set encoding;
     * the upload file name starts with userId in place of the user name.
     */
    @Override
    public void updateLockUser(String userId, boolean bluetoothUnlock, final String userName,
                               final boolean permanent, final long effectiveTime,
                               final long invalidTime, File picFile,
                               ITuyaResultCallback<Boolean> callback) {
        String permission = "";
        if (bluetoothUnlock) {
            permission = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_ble");
        }
        final String userTimeSet;
        if (!permanent) {
            userTimeSet = Long.toHexString(effectiveTime / 1000) + Long.toHexString(invalidTime / 1000)
                    + "000000000000000000";
        } else {
            userTimeSet = PERMANENT_TIME;
        }
        String userPeriod = "20";
        if (permanent) {
            userPeriod = "10";
        }
        final String permissionFinal = permission;
        final String userPeriodFinal = userPeriod;
        if (picFile != null && picFile.exists()) {
            String filename = userId + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            wifiLockBusiness.uploadFile(filename, picFile, new ITuyaResultCallback<String>() {
                @Override
                public void onSuccess(String avatarId) {
                    realUpdateUser(userId, userName, permissionFinal, userPeriodFinal, userTimeSet, avatarId, callback);
                }

                @Override
                public void onError(String errorCode, String error) {
                    callback.onError(errorCode, error);
                }
            });
        } else {
            realUpdateUser(userId, userName, permissionFinal, userPeriodFinal, userTimeSet, "", callback);
        }
    }

    @Override
    public void deleteLockUser(BLELockUser data, ITuyaResultCallback<Boolean> callback) {
        bleLockBusiness.deleteLockUser(mDevId, data.userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean dataList, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "delete lock user failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean dataList, String apiName) {
                deleteUserAllUnlockMode(data);
                callback.onSuccess(dataList);
            }
        });
    }

    /**
     * Fetched through LockApi; only the password string from the bean is passed on.
     */
    @Override
    public void getDynamicPassword(ITuyaResultCallback<String> callback) {
        wifiLockBusiness.getDynamicPassword(mDevId, new Business.ResultListener<DynamicPasswordBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, DynamicPasswordBean bean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DynamicPasswordBean bean, String apiName) {
                callback.onSuccess(bean.getDynamicPassword());
            }
        });
    }

    /**
     * Records of the hijack dp only, paged by offset and limit, with dp ids converted to codes
     * before returning.
     */
    @Override
    public void getHijackRecords(int offset, int limit, final ITuyaResultCallback<Record> callback) {
        List<String> unlockTypeCodes = new ArrayList<>();
        unlockTypeCodes.add("hijack");
        List<String> unlockTypeIds = UnlockRelationUtil.convertCodesToIds(mDevId, unlockTypeCodes);
        bleLockBusiness.getHijackRecords(mDevId, unlockTypeIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record bean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock hijack record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Record bean, String apiName) {
                recordConvertId2Code(bean);
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * Records for caller-chosen dp codes, translated to dp ids for the request and back to codes
     * in the result.
     */
    @Override
    public void getRecords(List<String> recordTypes, int offset, int limit, final ITuyaResultCallback<Record> callback) {
        List<String> unlockTypeIds = UnlockRelationUtil.convertCodesToIds(mDevId, recordTypes);
        bleLockBusiness.getRecords(mDevId, unlockTypeIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record bean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock alarm record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Record bean, String apiName) {
                recordConvertId2Code(bean);
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * Unlock history across twelve unlock dp codes, translated to ids for the request and back to
     * codes in the result.
     */
    @Override
    public void getUnlockRecords(int offset, int limit, final ITuyaResultCallback<Record> callback) {
        List<String> unlockTypeCodes = new ArrayList<>();
        unlockTypeCodes.add("unlock_ble");
        unlockTypeCodes.add("unlock_face");
        unlockTypeCodes.add("unlock_card");
        unlockTypeCodes.add("unlock_password");
        unlockTypeCodes.add("unlock_fingerprint");
        unlockTypeCodes.add("unlock_finger_vein");
        unlockTypeCodes.add("unlock_temporary");
        unlockTypeCodes.add("unlock_dynamic");
        unlockTypeCodes.add("unlock_key");
        unlockTypeCodes.add("unlock_app");
        unlockTypeCodes.add("unlock_eye");
        unlockTypeCodes.add("unlock_hand");
        List<String> unlockTypeIds = UnlockRelationUtil.convertCodesToIds(mDevId, unlockTypeCodes);
        bleLockBusiness.getUnlockRecords(mDevId, unlockTypeIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record bean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Record bean, String apiName) {
                recordConvertId2Code(bean);
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * Alarm and doorbell records, fetched from the same getRecords endpoint that getRecords uses.
     */
    @Override
    public void getAlarmRecords(int offset, int limit, final ITuyaResultCallback<Record> callback) {
        List<String> unlockTypeCodes = new ArrayList<>();
        unlockTypeCodes.add("alarm_lock");
        unlockTypeCodes.add("doorbell");
        List<String> unlockTypeIds = UnlockRelationUtil.convertCodesToIds(mDevId, unlockTypeCodes);
        bleLockBusiness.getRecords(mDevId, unlockTypeIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record bean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock alarm record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Record bean, String apiName) {
                recordConvertId2Code(bean);
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * Lists one type's unlock modes. A code the schema cannot resolve fails at once with -2.
     * syncData is started first and runs alongside the list request without being awaited. Each
     * mode's opmode holds the type id, which is resolved back to a code in unlockType.
     */
    @Override
    public void getUnlockModeList(String unlockTypeCode, final ITuyaResultCallback<ArrayList<UnlockMode>> callback) {
        final String unlockTypeId = UnlockRelationUtil.resolveIdByCode(mDevId, unlockTypeCode);
        if (TextUtils.isEmpty(unlockTypeId)) {
            callback.onError("-2", "this device no such unlock type");
            return;
        }
        //sync
        syncData(unlockTypeId);
        bleLockBusiness.getUnlockModeList(mDevId, unlockTypeId, new Business.ResultListener<ArrayList<UnlockMode>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<UnlockMode> unlockModeList, String apiName) {
                if (bizResponse != null) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                } else {
                    if (callback != null) {
                        callback.onError("-1", "get unlock mode list failed");
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<UnlockMode> unlockModeList, String apiName) {
                if (unlockModeList != null) {
                    for (UnlockMode unlockMode : unlockModeList) {
                        if (!TextUtils.isEmpty(unlockMode.opmode)) {
                            unlockMode.unlockType = UnlockRelationUtil.resolveCodeById(mDevId, unlockMode.opmode);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(unlockModeList);
                    }
                }
            }
        });
    }

    /**
     * Requests one unlock mode's detail; both results are discarded.
     */
    public void getUnlockModeDetail(String unlockMode) {
        bleLockBusiness.getUnlockModeDetail(mDevId, unlockMode, new Business.ResultListener<UnlockModeDetail>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UnlockModeDetail unlockModeDetail, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UnlockModeDetail unlockModeDetail, String apiName) {

            }
        });
    }

    /**
     * Starts adding an unlock mode on the lock. Only the command is sent here; the lock then
     * reports progress as unlock_method_create dps, and dealLockResponse registers the mode on the
     * server at stage 0xFF. The method throws without a listener, stores the user id and name as
     * pending state, and records a hijack request in requestHijackFlag. Immediate failures reach
     * the listener with stage 0xFD and failedStage -1: no create dp gives -2, a failed lock user
     * id lookup gives -4, a failed publish gives -3.
     */
    @Override
    public void addUnlockMode(final String unlockType, final BLELockUser user, final String currentUnlockName, final String password, final int times, final boolean setHijacking) {
        if (unlockModeListener != null) {
            // Non-password types send a length of 01 and a payload of 01.
            String length = "01";
            String password2 = "01";
            if (TextUtils.equals("unlock_password", unlockType)) {
                // Password encoding: the length in two hex digits, then each character prefixed by
                // 0. For example, 1234 gives length 04 and payload 01020304, and a 20-digit
                // password gives length 14.
                length = Integer.toHexString(password.length());
                if (length.length() == 1) {
                    length = "0" + length;
                }
                StringBuilder content = new StringBuilder();
                for (int i = 0; i < password.length(); i++) {
                    content.append("0");
                    content.append(password.charAt(i));
                }
                password2 = content.toString();
            }
            final String finalPasswordLength = length;
            final String finalHexPassword = password2;

            final String unlockMethodCreate = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_method_create");
            if (TextUtils.isEmpty(unlockMethodCreate)) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create",
                        unlockType, 0xFD, -2);
                unlockModeResponse.failedStage = -1;
                unlockModeListener.onResult(mDevId, user.userId, unlockModeResponse);
                return;
            }
            // Pending state is written before the asynchronous lookup, so dealLockResponse matches
            // the lock's later report to this user.
            currentUserId = user.userId;
            this.currentUnlockName = currentUnlockName;
            // When setHijacking is false, the flag is left as it is.
            if (setHijacking) {
                requestHijackFlag = 1;
            }
            // The server maps the account user id to the lock's numeric user id, which goes into
            // the command.
            bleLockBusiness.getLockUserId(mDevId, currentUserId, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String info, String apiName) {
                    UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create",
                            unlockType, 0xFD, -4);
                    unlockModeResponse.failedStage = -1;
                    unlockModeListener.onResult(mDevId, user.userId, unlockModeResponse);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String info, String apiName) {
                    // Stored on the caller's user object, so cancelFingerprintUnlockMode can reuse
                    // it without another lookup.
                    int lockUserId = Integer.parseInt(info);
                    user.lockUserId = lockUserId;
                    String lockUserIdHexStr = Integer.toHexString(lockUserId);
                    if (lockUserIdHexStr.length() == 1) {
                        lockUserIdHexStr = "0" + lockUserIdHexStr;
                    }
                    String userType = "00";
                    if (user.userType == 10) {
                        userType = "01";
                    }
                    // Same type numbers that dealLockResponse decodes; other types fall back to
                    // 01, the password number.
                    String type = "01";
                    switch (unlockType) {
                        case "unlock_password":
                            type = "01";
                            break;
                        case "unlock_card":
                            type = "02";
                            break;
                        case "unlock_fingerprint":
                            type = "03";
                            break;
                        case "unlock_face":
                            type = "04";
                            break;
                        default:
                            break;
                    }
                    String permission = "0" + Integer.toHexString(0);
                    String unlockId = "FF";
                    String permanentTime = PERMANENT_TIME;
                    String noticeLimit = "00";
                    // Notice limit: times from 1 to 254 are sent as two hex digits, so 10 becomes
                    // 0a; 0, negatives and 255 or more send 00.
                    int minTimes = 255;
                    if (times > 0 && times < minTimes) {
                        noticeLimit = Integer.toHexString(times);
                        if (noticeLimit.length() == 1) {
                            noticeLimit = "0" + noticeLimit;
                        }
                    }
                    // Command layout: type, permission, user type, lock user id, slot FF,
                    // PERMANENT_TIME, notice limit, password length, password. For a fingerprint
                    // by user type 10 with lock id 5 and no limit, that is 03 00 01 05 FF, then
                    // PERMANENT_TIME, then 00 01 01.
                    String opmode = type + permission + userType
                            + lockUserIdHexStr
                            + unlockId + permanentTime
                            + noticeLimit + finalPasswordLength + finalHexPassword;
                    Map<String, Object> nowDpCodeMap = new HashMap<>();
                    nowDpCodeMap.put(unlockMethodCreate, opmode);
                    // The map is keyed by the resolved dp id, so fastjson serialises it without
                    // schema conversion. Success only logs, because the outcome comes back as dp
                    // reports.
                    publishDps(JSON.toJSONString(nowDpCodeMap), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create",
                                    unlockType, 0xFD, -3);
                            unlockModeResponse.failedStage = -1;
                            unlockModeListener.onResult(mDevId, user.userId, unlockModeResponse);
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "publish add unlockType command success");
                        }
                    });
                }
            });
        } else {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
    }

    /**
     * Publishes a fingerprint command on the create dp for the user's lock id, which addUnlockMode
     * stored on the same user object. The pending fields and hijack flag are not touched. A
     * missing create dp is reported as (-1, -2) and a failed publish as 0xFD with -3.
     */
    @Override
    public void cancelFingerprintUnlockMode(BLELockUser user) {
        if (unlockModeListener != null) {
            final String unlockMethod = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_method_create");
            if (TextUtils.isEmpty(unlockMethod)) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create",
                        "unlock_fingerprint", -1, -2);
                unlockModeListener.onResult(mDevId, user.userId, unlockModeResponse);
                return;
            }
            String lockUserIdHexStr = Integer.toHexString(user.lockUserId);
            if (lockUserIdHexStr.length() == 1) {
                lockUserIdHexStr = "0" + lockUserIdHexStr;
            }
            String type = "03";
            // Permission fe (254), together with the notice-limit field 0101, sets this command
            // apart from the create command of addUnlockMode, which sends permission 00.
            String permission = Integer.toHexString(254);
            String unlockId = "FF";
            String permanentTime = "386cd30072bc9b7f00000000000000000000";
            String noticeLimit = "0101";
            String userType = "00";
            if (user.userType == 10) {
                userType = "01";
            }
            String opmode = type + permission + userType
                    + lockUserIdHexStr
                    + unlockId + permanentTime + noticeLimit;
            Map<String, Object> nowDpCodeMap = new HashMap<>();
            nowDpCodeMap.put(unlockMethod, opmode);

            publishDps(JSON.toJSONString(nowDpCodeMap), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_create",
                            "unlock_fingerprint", 0xFD, -3);
                    unlockModeResponse.failedStage = -1;
                    unlockModeListener.onResult(mDevId, user.userId, unlockModeResponse);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "publish cancel fingerprint command success");
                }
            });
        } else {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
    }

    /**
     * Changes only server-side data for an existing mode, its name and hijack marking; nothing is
     * published to the lock, and the modify dp is only checked to exist. Hijack is set or removed
     * only when isHijack differs from unlockAttr being 1. The opmode key is unlockMode.opmode (the
     * type id), a dash and unlockId, the same form dealLockResponse builds.
     */
    @Override
    public void updateUnlockModeServerInfo(final UnlockMode unlockMode, String name, boolean isHijack) {
        if (unlockModeListener != null) {
            String unlockMethod = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_method_modify");
            if (TextUtils.isEmpty(unlockMethod)) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                        unlockMode.unlockType, -1, -2);
                unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                return;
            }
            if (unlockMode.unlockAttr == 1 && !isHijack) {
                removeHijackingConfig(unlockMode.opmode, unlockMode.opmode + "-" + unlockMode.unlockId);
            } else if (unlockMode.unlockAttr != 1 && isHijack) {
                setHijackingConfig(unlockMode.opmode, unlockMode.opmode + "-" + unlockMode.unlockId);
            }
            // Uses the mode id and user from the passed object, not the pending fields, so a lock
            // exchange in progress keeps its state.
            bleLockBusiness.updateOpmodeName(mDevId, unlockMode.unlockModeId, unlockMode.userId, name, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                    if (unlockModeListener != null) {
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                                unlockMode.unlockType, 0xFD, 0);
                        unlockModeResponse.failedStage = -1;
                        unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                    if (success != null && success && unlockModeListener != null) {
                        // The caller's object is updated only after the server confirms, so a
                        // failed rename leaves it unchanged.
                        unlockMode.unlockAttr = isHijack ? 1 : 0;
                        unlockMode.unlockName = name;
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                                unlockMode.unlockType, 0xFF, 0xFF);
                        unlockModeResponse.success = true;
                        unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    } else {
                        if (unlockModeListener != null) {
                            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                                    unlockMode.unlockType, 0xFD, 0);
                            unlockModeResponse.failedStage = -1;
                            unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                        }
                    }
                }
            });
        } else {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
    }

    /**
     * Replaces the password of an existing password mode on the lock; other types are refused with
     * 0xFD and -2. User, name and unlock-mode id are stored as pending state for the modify branch
     * of dealLockResponse, which renames the mode on the server once the lock reports failed code
     * 0xFF. The hijack request is recorded only after the lock user id lookup succeeds.
     */
    @Override
    public void updatePasswordUnlockMode(final UnlockMode unlockMode, String currentUnlockName, String password, int times, boolean isHijack) {
        if (unlockModeListener != null) {
            if (TextUtils.equals(unlockMode.unlockType, "unlock_password")) {
                String unlockMethod = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_method_modify");
                if (TextUtils.isEmpty(unlockMethod)) {
                    UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                            "unlock_password", -1, -2);
                    unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    return;
                }
                currentUserId = unlockMode.userId;
                this.currentUnlockName = currentUnlockName;
                currentUnlockModeId = unlockMode.unlockModeId;

                bleLockBusiness.getLockUserId(mDevId, currentUserId, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String info, String apiName) {
                        UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                                "unlock_password", 0xFD, -4);
                        unlockModeResponse.failedStage = -1;
                        unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, String info, String apiName) {
                        int lockUserId = Integer.parseInt(info);
                        unlockMode.lockUserId = lockUserId;
                        // The flag changes only when the wanted state differs: existing attr 1 and
                        // not wanted gives -1, attr other than 1 and wanted gives 1; otherwise it
                        // is left as it is.
                        if (unlockMode.unlockAttr == 1 && !isHijack) {
                            requestHijackFlag = -1;
                        } else if (unlockMode.unlockAttr != 1 && isHijack) {
                            requestHijackFlag = 1;
                        }
                        String lockUserIdHexStr = Integer.toHexString(lockUserId);
                        if (lockUserIdHexStr.length() == 1) {
                            lockUserIdHexStr = "0" + lockUserIdHexStr;
                        }
                        String type = "01";
                        String permission = "0" + Integer.toHexString(0);
                        String userType = "00";
                        if (unlockMode.userType == 10) {
                            userType = "01";
                        }
                        // Unlike a create, the existing slot number takes the place of FF so the
                        // lock changes that slot; single-character ids are padded, so 3 becomes
                        // 03.
                        String unlockId = unlockMode.unlockId;
                        if (unlockId.length() == 1) {
                            unlockId = "0" + unlockId;
                        }
                        String permanentTime = PERMANENT_TIME;
                        String noticeLimit = "00";
                        int minTimes = 255;
                        if (times > 0 && times < minTimes) {
                            noticeLimit = Integer.toHexString(times);
                            if (noticeLimit.length() == 1) {
                                noticeLimit = "0" + noticeLimit;
                            }
                        }
                        // Same password encoding as addUnlockMode: 987654 gives length 06 and
                        // payload 090807060504.
                        String finalLength = Integer.toHexString(password.length());
                        if (finalLength.length() == 1) {
                            finalLength = "0" + finalLength;
                        }
                        StringBuilder content = new StringBuilder();
                        for (int i = 0; i < password.length(); i++) {
                            content.append("0");
                            content.append(password.charAt(i));
                        }
                        String finalPassword = content.toString();
                        // Same layout as the create command except for the slot: type 01,
                        // permission 00, user type, lock user id, slot, PERMANENT_TIME, notice
                        // limit, length, password.
                        String opmode = type + permission + userType
                                + lockUserIdHexStr
                                + unlockId + permanentTime
                                + noticeLimit + finalLength + finalPassword;
                        Map<String, Object> nowDpCodeMap = new HashMap<>();
                        nowDpCodeMap.put(unlockMethod, opmode);
                        publishDps(JSON.toJSONString(nowDpCodeMap), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                                        "unlock_password", 0xFD, -3);
                                unlockModeResponse.failedStage = -1;
                                unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                            }

                            @Override
                            public void onSuccess() {
                                L.d(TAG, "publish update password command success");
                            }
                        });
                    }
                });
            } else {
                // Non-password modes cannot be changed here; the result is 0xFD with -2 and
                // failedStage -1.
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_modify",
                        unlockMode.unlockType, 0xfd, -2);
                unlockModeResponse.failedStage = -1;
                unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
            }
        } else {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
    }

    /**
     * Asks the lock to remove one mode; the delete branch of dealLockResponse then deletes the
     * server record when the lock reports failed code 0xFF. User and unlock-mode id are stored as
     * pending state. Immediate failures, all with stage 0xFD and failedStage -1: no delete dp
     * gives -2, a failed lookup gives -4, a failed publish gives -3.
     */
    @Override
    public void deleteUnlockMode(final UnlockMode unlockMode) {
        if (unlockModeListener != null) {
            final String unlockMethod = UnlockRelationUtil.resolveIdByCode(mDevId, "unlock_method_delete");
            if (TextUtils.isEmpty(unlockMethod)) {
                UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_delete",
                        unlockMode.unlockType, 0xfd, -2);
                unlockModeResponse.failedStage = -1;
                unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                return;
            }
            currentUserId = unlockMode.userId;
            currentUnlockModeId = unlockMode.unlockModeId;

            bleLockBusiness.getLockUserId(mDevId, currentUserId, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String info, String apiName) {
                    UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_delete",
                            unlockMode.unlockType, 0xfd, -4);
                    unlockModeResponse.failedStage = -1;
                    unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String info, String apiName) {
                    int lockUserId = Integer.parseInt(info);
                    unlockMode.lockUserId = lockUserId;
                    String lockUserIdHexStr = Integer.toHexString(unlockMode.lockUserId);
                    if (lockUserIdHexStr.length() == 1) {
                        lockUserIdHexStr = "0" + lockUserIdHexStr;
                    }
                    String type = "01";
                    // Same type table as addUnlockMode; other types fall back to 01.
                    switch (unlockMode.unlockType) {
                        case "unlock_password":
                            type = "01";
                            break;
                        case "unlock_card":
                            type = "02";
                            break;
                        case "unlock_fingerprint":
                            type = "03";
                            break;
                        case "unlock_face":
                            type = "04";
                            break;
                        default:
                            break;
                    }
                    String permission = "0" + Integer.toHexString(0);
                    String userType = "00";
                    if (unlockMode.userType == 10) {
                        userType = "01";
                    }
                    String unlockId = unlockMode.unlockId;
                    if (unlockId.length() == 1) {
                        unlockId = "0" + unlockId;
                    }
                    String noticeLimit = "01";
                    // Shorter than the create command: type, permission 00, user type, lock user
                    // id, slot, then 01, with no time or password fields. Example: card, user type
                    // 0, lock id 5, slot 2 gives 020000050201.
                    String opmode = type + permission + userType
                            + lockUserIdHexStr
                            + unlockId + noticeLimit;
                    Map<String, Object> nowDpCodeMap = new HashMap<>();
                    nowDpCodeMap.put(unlockMethod, opmode);
                    publishDps(JSON.toJSONString(nowDpCodeMap), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            UnlockModeResponse unlockModeResponse = new UnlockModeResponse("unlock_method_delete",
                                    unlockMode.unlockType, 0xfd, -3);
                            unlockModeResponse.failedStage = -1;
                            unlockModeListener.onResult(mDevId, unlockMode.userId, unlockModeResponse);
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "publish delete unlockType command success");
                        }
                    });
                }
            });
        } else {
            throw new IllegalArgumentException("unlockModeListener is null");
        }
    }
}
